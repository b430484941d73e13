// Stand-in for worker8's TourGuide (tourguide.tourguide): the text box of a tour step.
package tourguide.tourguide;

import android.graphics.Color;
import android.view.Gravity;

public class ToolTip {
    String title;
    String description;
    int gravity = Gravity.CENTER;
    int backgroundColor = Color.parseColor("#3498db");
    int textColor = Color.WHITE;

    public ToolTip setTitle(String title) {
        this.title = title;
        return this;
    }

    public ToolTip setDescription(String description) {
        this.description = description;
        return this;
    }

    /** Where the box sits around the target: Gravity.TOP above it, otherwise below it; LEFT/RIGHT shift it. */
    public ToolTip setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ToolTip setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public ToolTip setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }
}
