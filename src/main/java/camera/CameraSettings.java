/*
 * Holds one camera configuration as public mutable fields, along with two constant lookup tables.
 * copyFrom overwrites this object's fields from another instance. toSceneCode turns the current
 * sceneMode into a second numbering through a fixed set of cases.
 */
package camera;

/**
 * MODE_CODES holds eleven single-bit flags that are not in shift order (1 << 4 comes before 1 <<
 * 3), then 7807, which is their OR: 1+2+4+16+8+512+1024+32+64+4096+2048 = 7807, so every listed
 * bit is set. ASPECT_RATIO_NAMES also has twelve entries, and the last one is a generic label
 * rather than a ratio.
 */
public class CameraSettings {
    /*
     * 模式位标志
     */
    public static final int[] MODE_CODES = new int[]{
            1 << 0,
            1 << 1,
            1 << 2,
            1 << 4,
            1 << 3,
            1 << 9,
            1 << 10,
            1 << 5,
            1 << 6,
            1 << 12,
            1 << 11,
            7807,  // 全部模式
    };

    /*
     * 支持的纵横比
     */
    public static final String[] ASPECT_RATIO_NAMES = new String[]{
            "16:9",
            "1:1",
            "9:16",
            "3:4",
            "4:3",
            "21:9",
            "9:21",
            "18:9",
            "9:18",
            "7:6",
            "6:7",
            "通用",
    };

    /**
     * copyFrom does not touch this field, so a copied object keeps its own index.
     */
    public int index = 0;
    public String name = "";
    /**
     * Together with ratioY, this defaults to a 1:1 ratio.
     */
    public int ratioX = 1;
    public int ratioY = 1;
    public int mode = 0;
    public String format = "";
    public String outputPath = "";
    public String tempPath = "";
    public String sourceUri = "";
    public int quality = 0;
    public String brand = "";
    public String model = "";
    public String mimeType = "";
    public boolean enabled = false;
    public String caption = "";
    public int zoom = 1;
    public int rotation = 0;
    public int flashMode = 0;
    public int exposure = 0;
    public int sceneMode = 0;
    public String filterName="";
    public int level=0;

    /**
     * Assigns every field except index. All of them are primitives or immutable Strings, so later
     * changes to other do not reach this object. A null other throws NullPointerException.
     */
    public void copyFrom(CameraSettings other) {
        this.name = other.name;
        this.ratioX = other.ratioX;
        this.ratioY = other.ratioY;
        this.mode = other.mode;
        this.format = other.format;
        this.outputPath = other.outputPath;
        this.tempPath = other.tempPath;
        this.sourceUri = other.sourceUri;
        this.quality = other.quality;
        this.brand = other.brand;
        this.model = other.model;
        this.mimeType = other.mimeType;
        this.enabled = other.enabled;
        this.caption = other.caption;
        this.zoom = other.zoom;
        this.rotation = other.rotation;
        this.flashMode=other.flashMode;
        this.exposure=other.exposure;
        this.sceneMode = other.sceneMode;
        this.filterName=other.filterName;
        this.level=other.level;
    }

    /** 将场景模式映射为对应的代码，未知模式返回 4。 */
    public int toSceneCode() {
        // Cases are tested from top to bottom and the first match returns. Several inputs share a
        // code: 2, 9, 24, 25 and 26 give 0; 8 and 10 give 5; 4 and 12 give 3; 1 gives 4, the same
        // as the fallback.
        if (this.sceneMode == 1) {
            return 4;
        }
        if (this.sceneMode == 2) {
            return 0;
        }
        if (this.sceneMode == 3) {
            return 2;
        }
        if (this.sceneMode == 4) {
            return 3;
        }
        if (this.sceneMode == 30) {
            return 16;
        }
        if (this.sceneMode == 28) {
            return 17;
        }
        if (this.sceneMode == 29) {
            return 18;
        }

        // Example: sceneMode 15 passes every earlier test and returns 6 further down this chain.
        if (this.sceneMode == 5) {
            return 1;
        }
        else if (this.sceneMode == 8) {
            return 5;
        }
        else if (this.sceneMode == 9) {
            return 0;
        }
        else if (this.sceneMode == 10) {
            return 5;
        }
        else if (this.sceneMode == 12) {
            return 3;
        }
        else if (this.sceneMode == 15) {
            return 6;
        }
        else if (this.sceneMode == 16) {
            return 7;
        }
        else if (this.sceneMode == 18) {
            return 9;
        }
        else if (this.sceneMode == 19) {
            return 8;
        }
        else if (this.sceneMode == 20) {
            return 10;
        }
        else if (this.sceneMode == 21) {
            return 11;
        }
        else if (this.sceneMode == 22) {
            return 12;
        }
        else if (this.sceneMode == 24 || this.sceneMode == 25 || this.sceneMode == 26) {
            return 0;
        }
        else if (this.sceneMode == 31) {
            return 19;
        }
        else if (this.sceneMode == 34) {
            return 20;
        }
        else if (this.sceneMode == 33) {
            return 21;
        } else {
            // Any unlisted value, including the default 0, lands here; for example, 7 returns 4.
            return 4;
        }
    }
}
