/*
 * Holds one map's raw bytes, its type byte and the five shorts that parseValues reads, unpacking
 * the shorts into named fields in their stored order.
 */
package veltania.coreLG;

public final class MapEntry
{
    public byte[] data;
    public byte mapId;
    public short groundShift;
    public short offsetX;
    public short liquidType;
    public short backgroundId;
    public short offsetY;
    private short[] stats;
    
    public MapEntry(final byte[] data, final byte mapId, final short[] stats) {
        this.stats = new short[5];
        this.data = data;
        this.mapId = mapId;
        // The given array replaces the one allocated above and must hold at least five elements.
        this.stats = stats;
        this.groundShift = this.stats[0];
        this.offsetY = this.stats[1];
        this.offsetX = this.stats[2];
        this.liquidType = this.stats[3];
        this.backgroundId = this.stats[4];
    }
}
