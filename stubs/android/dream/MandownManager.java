// Stand-in for the radio framework's man-down service; the SDK only declares a field of this type.
package android.dream;

public class MandownManager {
}
