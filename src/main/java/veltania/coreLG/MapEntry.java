package veltania.coreLG;

public final class MapEntry
{
    public byte[] data;
    public byte type;
    public short frameCount;
    public short frameWidth;
    public short frameHeight;
    public short sheetX;
    public short sheetY;
    private short[] stats;
    
    public MapEntry(final byte[] data, final byte type, final short[] stats) {
        this.stats = new short[5];
        this.data = data;
        this.type = type;
        this.stats = stats;
        this.frameCount = this.stats[0];
        this.sheetY = this.stats[1];
        this.frameWidth = this.stats[2];
        this.frameHeight = this.stats[3];
        this.sheetX = this.stats[4];
    }
}
