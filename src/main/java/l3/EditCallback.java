/*
 * Lets touch code outside the sticker views end sticker editing.
 */
package l3;

/** Ends sticker editing. */
public interface EditCallback {
    void clearEdit();
}
