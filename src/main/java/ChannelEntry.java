// a user in a channel's list, with the ranks the channel gives them
class ChannelEntry
{
    String name;
    boolean selfFlag;
    boolean middleRank;
    boolean lowRank;
    String note;

    ChannelEntry(ChatTagPanel panel, String name, boolean selfFlag, boolean middleRank, boolean lowRank)
    {
        this.name = name;
        this.selfFlag = selfFlag;
        this.middleRank = middleRank;
        this.lowRank = lowRank;
        note = "";
    }
}
