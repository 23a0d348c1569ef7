/*
 * Product list exchange for one channel. The request carries only the channel byte. The reply
 * repeats the channel and, for channels 0x02 and 0x03, a one-byte count followed by one fixed-size
 * record per product. Parallel arrays hold the record fields, so index i in every array belongs to
 * the same product, and 0x03 records carry one extra provider byte. For any other channel no
 * product data is read or written, and the arrays stay null.
 */
package com.obnolio.microschool.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * | 通道号(1 byte) | 产品个数(1byte) | 产品ID(4byte)
 * | 产品价格(4byte)| 产品时长(4byte)| 产品单位(1byte)| 失效时间(8byte)|
 */
public class ProductListPacket extends BasePacket {
    private static final long serialVersionUID = 8363378359656714922L;
    public static final short COMMAND = 0x3103;

    public byte channel;
    public int[] ids = null;
    public int[] prices = null;
    public int[] durations = null;
    public byte[] units = null;
    /**
     * Filled only for channel 0x03; stays null for 0x02.
     */
    public byte[] providers = null;
    public Date[] expiretimes = null;

    @Override
    protected void readFrom(DataInputStream in) throws IOException {
        channel = in.readByte();

        int n;
        switch (channel) {
            case 0x02:
                // The count is a signed byte, so only 1 to 127 products are read; zero or a
                // negative count leaves every array null.
                n = in.readByte();
                if (n > 0) {
                    ids = new int[n];
                    prices = new int[n];
                    durations = new int[n];
                    units = new byte[n];
                    expiretimes = new Date[n];
                    for (int i = 0; i < n; i++) {
                        ids[i] = in.readInt();
                        prices[i] = in.readInt();
                        durations[i] = in.readInt();
                        units[i] = in.readByte();
                        // Each 0x02 record takes 21 bytes: 4 for id, 4 for price, 4 for duration,
                        // 1 for unit and 8 for expiry. Expiry is always wrapped in a Date, so a 0
                        // becomes the epoch, not null.
                        expiretimes[i] = new Date(in.readLong());
                    }
                }
                break;

            case 0x03:                 //同 0x02，每个产品另带提供方(1byte)
                n = in.readByte();
                if (n > 0) {
                    ids = new int[n];
                    prices = new int[n];
                    durations = new int[n];
                    units = new byte[n];
                    expiretimes = new Date[n];
                    providers = new byte[n];
                    for (int i = 0; i < n; i++) {
                        ids[i] = in.readInt();
                        prices[i] = in.readInt();
                        durations[i] = in.readInt();
                        units[i] = in.readByte();
                        expiretimes[i] = new Date(in.readLong());
                        // The provider byte follows the expiry, making each 0x03 record 22 bytes.
                        providers[i] = in.readByte();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void writeTo(DataOutputStream out) throws IOException {
        out.writeByte(this.channel);
    }

    @Override
    protected void readRequest(DataInputStream in) throws IOException {
        channel = in.readByte();
    }

    @Override
    protected void writeReply(DataOutputStream out) throws IOException {
        out.writeByte(channel);
        // Writing needs prices, durations, units and expiretimes to be at least as long as ids,
        // and providers too for channel 0x03.
        if (channel == 0x02 || channel == 0x03) {
            // Null ids are written as a count of 0 with no records.
            int n = ids == null ? 0 : ids.length;
            out.writeByte(n);
            for (int i = 0; i < n; i++) {
                out.writeInt(ids[i]);
                out.writeInt(prices[i]);
                out.writeInt(durations[i]);
                out.writeByte(units[i]);
                writeDate(out, expiretimes[i]);
                if (channel == 0x03) {
                    out.writeByte(providers[i]);
                }
            }
        }
    }
}
