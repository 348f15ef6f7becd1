package constants;

/** The colours a sticker's time span bar is drawn in; a sticker keeps the index of its colour. */
public final class TimeSpanColors {
    public static final int[] ENABLE_COLOR = {
            0x99F5A623, 0x994A90E2, 0x997ED321, 0x99D0021B, 0x99BD10E0
    };

    private TimeSpanColors() {
    }
}
