package veltania.coreLG;

final class Slot {

    int startX;
    int startY;
    int index;
    final LoadProgress owner;

    public Slot(LoadProgress _owner, int _startX, int _startY) {
        this.owner = _owner;
        this.startX = _startX;
        this.startY = _startY;
        this.index = -1;
    }
}
