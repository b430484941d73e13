// Stand-in for worker8's TourGuide (tourguide.tourguide): the dot drawn on the target of a tour step.
package tourguide.tourguide;

import android.graphics.Color;

public class Pointer {
    int color = Color.WHITE;
}
