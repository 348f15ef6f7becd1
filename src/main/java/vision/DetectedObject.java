/*
 * Value holder for one detected item: its bounding box, an optional tracking ID and a list of
 * labels, with equals and hashCode computed over all three. The nested Label class gives the same
 * value semantics to text, confidence and index.
 */
package vision;

import android.graphics.Rect;

import com.google.android.gms.common.internal.Objects;

import java.util.List;

public class DetectedObject {

    /** 物品在图片中的位置。 */
    private final Rect boundingBox;

    /** 物品的跟踪 ID。 */
    private final Integer trackingId;

    /** 物品的分类标签。 */
    private final List labels;

    /** 用于构建已检测物品的构造函数。 */
    public DetectedObject(
            Rect boundingBox,
            Integer trackingId,
            List labels) {
        // Stores the references it is given, so later changes the caller makes to the Rect or the
        // list show through here. The box has no getter in this class.
        this.boundingBox = boundingBox;
        this.trackingId = trackingId;
        this.labels = labels;
    }

    public List getLabels() {
        return labels;
    }

    /**
     * The ID is a boxed Integer, so this returns null if null was passed in.
     */
    public Integer getTrackingId() {
        return trackingId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) { // 快速检查同一性
            return true;
        }
        if (!(obj instanceof DetectedObject)) {
            return false;
        }

        DetectedObject other = (DetectedObject) obj;
        // List equality depends on order, so the same labels in a different order make two objects
        // unequal.
        return Objects.equal(boundingBox, other.boundingBox) &&
               Objects.equal(trackingId, other.trackingId) &&
               Objects.equal(labels, other.labels);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
                boundingBox,
                trackingId,
                labels);
    }

    /**
     * 包含物品视觉类别的 {@link DetectedObject} 的视觉标签。
     */
    public static class Label {

        /** 物品标签文本。 */
        private final String text;

        /** 此标签的置信分数。 */
        private final float confidence;

        /** 此标签的索引。 */
        private final int index;

        public Label(String text, float confidence, int index) {
            this.text = text;
            this.confidence = confidence;
            this.index = index;
        }

        public float getConfidence() {
            return confidence;
        }

        public int getIndex() {
            return index;
        }

        public String getText() {
            return text;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) { // 快速检查同一性
                return true;
            }
            if (!(obj instanceof Label)) {
                return false;
            }

            Label other = (Label) obj;
            // Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f. That
            // matches the boxed Float hash used in hashCode, which keeps equals and hashCode
            // consistent.
            return Objects.equal(text, other.text) &&
                   Float.compare(confidence, other.getConfidence()) == 0 &&
                   index == other.getIndex();
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(text, confidence, index);
        }
    }
}
