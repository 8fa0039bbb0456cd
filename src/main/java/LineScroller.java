import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

// the scroll bar beside a view's lines; its value is the first line shown
class LineScroller
    extends Scrollbar
    implements AdjustmentListener
{
    InputPanel inputPanel;

    LineScroller(esChat chat, int lineHeight)
    {
        super(Scrollbar.VERTICAL);
        addAdjustmentListener(this);
    }

    int getScrollLine()
    {
        return getValue();
    }

    public void adjustmentValueChanged(AdjustmentEvent evt)
    {
        ((ScrollingTextPane)getParent()).updateScrollPosition();
    }
}
