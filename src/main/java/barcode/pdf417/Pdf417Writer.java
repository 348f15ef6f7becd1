/*
 * Encodes text as a PDF417 barcode into a ZXing BitMatrix. encode checks the format and applies
 * hints to a ZXing PDF417 encoder. buildScaledMatrix then generates the symbol, turns it to match
 * the requested orientation and, when a whole factor above 1 fits, scales it up by the largest
 * one. buildMatrix copies the module array into a BitMatrix with a margin on every side, and
 * rotateMatrix does the quarter turn used for orientation.
 */
package barcode.pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

import java.nio.charset.Charset;
import java.util.Map;

public final class Pdf417Writer implements Writer {
  /**
   * Same as the hinted overload with no hints, so the defaults apply: margin 30 and error
   * correction level 2.
   */
  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
    return encode(contents, format, width, height, null);
  }

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints)
      throws WriterException {
    if (format != BarcodeFormat.PDF_417) {
      throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
    }
    // Hint values are read through toString, so a String such as "true" or "4" works as well as a
    // Boolean or Integer. Compaction must name an enum constant, and the PDF417_DIMENSIONS hint is
    // cast, so it must be a Dimensions object.
    PDF417 encoder = new PDF417();
    int margin = 30;
    int errorCorrectionLevel = 2;
    if (hints != null) {
      if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
        encoder.setCompact(Boolean.valueOf(hints.get(EncodeHintType.PDF417_COMPACT).toString()));
      }
      if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
        encoder.setCompaction(Compaction.valueOf(hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
      }
      if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
        Dimensions dimensions = (Dimensions) hints.get(EncodeHintType.PDF417_DIMENSIONS);
        encoder.setDimensions(dimensions.getMaxCols(), dimensions.getMinCols(), dimensions.getMaxRows(),
            dimensions.getMinRows());
      }
      if (hints.containsKey(EncodeHintType.MARGIN)) {
        margin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
      }
      if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
        errorCorrectionLevel = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
      }
      if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
        encoder.setEncoding(Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString()));
      }
    }
    return buildScaledMatrix(encoder, contents, errorCorrectionLevel, width, height, margin);
  }

  private static BitMatrix buildScaledMatrix(PDF417 encoder,
                                             String contents,
                                             int errorCorrectionLevel,
                                             int width,
                                             int height,
                                             int margin) throws WriterException {
    encoder.generateBarcodeLogic(contents, errorCorrectionLevel);
    // A scale of 1 by 4 gives each barcode row a height of four modules; this unscaled array
    // decides both the orientation and the scale.
    byte[][] originalScale = encoder.getBarcodeMatrix().getScaledMatrix(1, 4);
    boolean rotated = false;
    // XOR rotates only when target and barcode differ in orientation: a portrait target (height >
    // width) with a barcode at least as wide as it is tall, or a non-portrait target with a
    // barcode taller than it is wide.
    if (height > width ^ originalScale[0].length < originalScale.length) {
      originalScale = rotateMatrix(originalScale);
      rotated = true;
    }
    // The smaller whole-number ratio wins so both dimensions fit: a 200x60 array into 600x300
    // gives scaleX 3 and scaleY 5, so scale 3 and a 600x180 symbol before margins. With scale 0 or
    // 1, the unscaled array is used even if it exceeds the target.
    int scaleX = width / originalScale[0].length;
    int scaleY = height / originalScale.length;
    int scale;
    if (scaleX < scaleY) {
      scale = scaleX;
    } else {
      scale = scaleY;
    }
    if (scale > 1) {
      // The matrix is regenerated at the chosen scale, keeping the 1:4 row ratio, and is rotated
      // again if the unscaled one was.
      byte[][] scaledMatrix =
          encoder.getBarcodeMatrix().getScaledMatrix(scale, scale * 4);
      if (rotated) {
        scaledMatrix = rotateMatrix(scaledMatrix);
      }
      return buildMatrix(scaledMatrix, margin);
    }
    return buildMatrix(originalScale, margin);
  }

  private static BitMatrix buildMatrix(byte[][] inputArray, int margin) {
    // The margin is added on all four sides. Rows are written bottom-up, so input row 0 lands at y
    // = height - margin - 1 and the image is flipped vertically.
    BitMatrix matrix = new BitMatrix(inputArray[0].length + margin * 2, inputArray.length + margin * 2);
    matrix.clear();
    for (int y = matrix.getHeight() - margin - 1, i = 0; i < inputArray.length; i++, y--) {
      byte[] row = inputArray[i];
      for (int x = 0; x < inputArray[0].length; x++) {
        if (row[x] == 1) {
          matrix.set(x + margin, y);
        }
      }
    }
    return matrix;
  }

  private static byte[][] rotateMatrix(byte[][] inputArray) {
    int newMatrixWidth = inputArray[0].length;
    int newMatrixHeight = inputArray.length;
    // The output's row count is the input's width, and element (i, j) moves to (j, H-1-i): a
    // clockwise quarter turn by array indices, in which the first input row becomes the last
    // output column.
    byte[][] rotatedArray = new byte[newMatrixWidth][newMatrixHeight];
    for (int i = 0; i < inputArray.length; i++) {
      int iOut = newMatrixHeight - i - 1;
      for (int j = 0; j < inputArray[0].length; j++) {
        rotatedArray[j][iOut] = inputArray[i][j];
      }
    }
    return rotatedArray;
  }
}
