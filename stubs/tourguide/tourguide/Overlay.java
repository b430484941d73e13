// Stand-in for worker8's TourGuide (tourguide.tourguide): the dim layer with a hole over the target.
package tourguide.tourguide;

import android.graphics.Color;
import android.view.animation.Animation;

public class Overlay {
    public enum Style {
        CIRCLE, RECTANGLE
    }

    Style style = Style.CIRCLE;
    /**
     * The dim colour is fixed in this stub, which has no colour setter, unlike the library's
     * Overlay.
     */
    int backgroundColor = Color.parseColor("#55000000");
    Animation enterAnimation;
    Animation exitAnimation;

    public Overlay setStyle(Style style) {
        this.style = style;
        return this;
    }

    public Overlay setEnterAnimation(Animation enterAnimation) {
        this.enterAnimation = enterAnimation;
        return this;
    }

    public Overlay setExitAnimation(Animation exitAnimation) {
        this.exitAnimation = exitAnimation;
        return this;
    }
}
