package melsato.tele_icu.quicktour.utils;

/**
 * Look and behaviour of the spotlights. SpotlightSequence uses these defaults when it is given
 * no config.
 */
public class SpotlightConfig {
    /**
     * True: a tap anywhere dismisses a spotlight. False: only a tap inside the highlighted area.
     */
    public boolean dismissOnTouch = true;
    /**
     * Colour of the outline drawn around the highlighted area and of the title.
     */
    public int lineAndArcColor = 0xFFFFC107;
    /**
     * Colour laid over the rest of the screen.
     */
    public int maskColor = 0xB3000000;

    public boolean isDismissOnTouch() {
        return dismissOnTouch;
    }

    public void setLineAndArcColor(int lineAndArcColor) {
        this.lineAndArcColor = lineAndArcColor;
    }
}
