// the status tab: what the server says to no channel, and the line for raw commands
class StatusTab
    extends ChatTabPanel
{
    StatusTab(esChat chat)
    {
        super(chat, "");
    }
}
