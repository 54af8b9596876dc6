// Stand-in for the androidmads QR generator's QRGContents, written for this project from its
// callers: the content types an encoder takes.
package androidmads.library.qrgenearator;

public final class QRGContents {

    public static final class Type {
        public static final String TEXT = "TEXT_TYPE";
    }
}
