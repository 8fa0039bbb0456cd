// the status tab: what the server says to no channel, and the line for raw commands
class ScrollBar
    extends ChatTabPanel
{
    ScrollBar(esChat chat)
    {
        super(chat, "");
    }
}
