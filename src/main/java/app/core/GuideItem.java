package app.core;

import com.calldorado.android.ui.CallerIdActivity;

/**
 * One guide hint of GuideList: its name, whether it shows as a carousel page or a card, and its action text.
 */
public class GuideItem {
    /**
     * Fields start null. The setters take any value, null included, without checks.
     */
    private String name;
    private CallerIdActivity.GuideType type;
    private String action;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CallerIdActivity.GuideType getType() {
        return type;
    }

    public void setType(CallerIdActivity.GuideType type) {
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
