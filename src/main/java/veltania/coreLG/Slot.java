/*
 * Holds a start position, an index set to -1 on creation, and its LoadProgress owner.
 */
package veltania.coreLG;

final class Slot {

    int startX;
    int startY;
    int index;
    final LoadProgress owner;

    public Slot(LoadProgress owner, int startX, int startY) {
        this.owner = owner;
        this.startX = startX;
        this.startY = startY;
        this.index = -1;
    }
}
