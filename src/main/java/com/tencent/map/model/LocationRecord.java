/*
 * Holds one location result: coordinates, motion values, two sets of address fields and an
 * optional list of neighbouring cells. The copy constructor duplicates a record, and parse fills
 * the first address fields from one delimited string. toString writes the record as delimited text
 * whose later groups depend on kind and variant, and logs that text through DebugLog.
 */
package com.tencent.map.model;

import com.tencent.map.locate.DebugLog;

import java.util.ArrayList;

public class LocationRecord {
    private static final byte[] DATA = {85, 79, -42, 79, 15, -13, 26, 3, -24, -16, -4, 7, -4, 6, -26, 2, -4, -2, -9, 8,
            -21, -18, -2, -10, -4};
    private static int seed = 204;

    public int type = 1;
    public double latitude = 0;
    public double longitude = 0;
    public double accuracy = -1;

    public double speed = 0;
    public double bearing = 0;
    public double altitude = 0;

    public int variant = 0;

    public String provider = null;
    public String name = null;
    public String address = null;
    public String city = null;
    public String district = null;

    public String street = null;
    public String number = null;
    public String extra = null;

    public String altName = null;
    public String altAddress = null;
    public String altCity = null;
    public String altDistrict = null;
    public String altStreet = null;
    public String altNumber = null;

    public ArrayList<NeighborCell> entries = null;
    public boolean flagged = false;
    public int count = 0;
    public int kind = -1;
    /**
     * Creation time in milliseconds; set by the constructors and readable only through
     * getTimestamp.
     */
    private long timestamp = -1;

    // Builds an obfuscated string from DATA
    private static String decode(int valueKey, int indexKey, int lengthKey) {
        // Produces 7 minus lengthKey bytes, so a lengthKey of 0 gives 7. Each later byte is the
        // previous one minus the next DATA entry minus 1, starting at indexKey + 4.
        int value = valueKey + 10;
        int length = 7 - lengthKey;
        int index = indexKey + 4;
        byte[] data = DATA;
        int pos = 0;
        byte[] out = new byte[length];
        int last = length - 1;
        if (data == null) {
            int current = index;
            index++;
            value = current + -last - 1;
        }
        while (true) {
            out[pos] = (byte) value;
            if (pos++ == last) {
                return new String(out, 0).intern();
            }
            byte next = data[index];
            index++;
            value = value + -next - 1;
        }
    }

    public LocationRecord() {
        super();
        this.speed = 0;
        // accuracy is reset to 0 here, replacing its -1 initializer.
        this.accuracy = 0;
        this.longitude = 0;
        this.latitude = 0;
        this.extra = null;
        this.number = null;
        this.street = null;
        this.district = null;
        this.flagged = false;
        this.timestamp = System.currentTimeMillis();
        this.count = 0;
        this.kind = -1;
        this.entries = null;
    }

    public LocationRecord(LocationRecord obj) {
        super();
        // variant is set to 0 rather than copied. bearing and altitude are not copied and keep
        // their 0 initializers.
        this.type = obj.type;
        this.latitude = obj.latitude;
        this.longitude = obj.longitude;
        this.accuracy = obj.accuracy;
        this.speed = obj.speed;
        this.flagged = obj.flagged;
        this.provider = obj.provider;
        this.variant = 0;

        this.name = obj.name;
        this.address = obj.address;
        this.city = obj.city;
        this.district = obj.district;

        this.street = obj.street;
        this.number = obj.number;
        this.extra = obj.extra;
        this.altName = obj.altName;
        this.altAddress = obj.altAddress;
        this.altCity = obj.altCity;
        this.altDistrict = obj.altDistrict;
        this.altStreet = obj.altStreet;
        this.altNumber = obj.altNumber;

        this.timestamp = obj.getTimestamp();
        this.count = obj.count;
        this.kind = obj.kind;
        this.entries = null;
        // The new list holds the same NeighborCell objects, so changing a cell affects both
        // records.
        if (obj.entries != null) {
            this.entries = new ArrayList<NeighborCell>();
            for (NeighborCell cell : obj.entries) {
                this.entries.add(cell);
            }
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Splits the given text into provider, name, address and city.
     */
    public void parse(String loc) {
        // All four fields first receive the same default string, so null input or a short split
        // leaves the defaults in place.
        city = address = name = provider = decode(75, -DATA[23], 0);
        if (loc == null)
            return;
        // String.split treats the separator as a regular expression and drops trailing empty
        // parts.
        String[] aryLoc = loc.split(decode(34, -DATA[10], DATA[13]));
        if (aryLoc == null)
            return;
        int len = aryLoc.length;
        if (len > 0)
            provider = aryLoc[0];
        if (len > 1)
            name = aryLoc[1];
        // Three parts p, n, c give provider p, name and address n, and city c. Four or more give
        // address from part 2 and city from part 3, ignoring the rest. Two parts set only provider
        // and name.
        if (len == 3)
            address = aryLoc[1];
        else if (len > 3)
            address = aryLoc[2];
        if (len == 3)
            city = aryLoc[2];
        else if (len > 3)
            city = aryLoc[3];
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The header group holds kind, count, a flag marker and a type marker; type 0 chooses one
        // marker and any other type the second. The string from decode(22, 0, DATA[13]) separates
        // fields within a group, and decode(0, 0, DATA[13]) ends each group.
        sb.append(this.kind).append(decode(22, 0, DATA[13])).append(this.count)
                .append(decode(22, 0, DATA[13]))
                .append(flagged ? decode(67, -DATA[9], DATA[7]) : decode(77, 0, DATA[15]))
                .append(decode(22, 0, DATA[13]))
                .append(this.type == 0 ? decode(61, 19, -DATA[10]) : decode(seed & 0x177, -DATA[10], -DATA[10] - 4))
                .append(decode(0, 0, DATA[13]));
        sb.append(this.latitude).append(decode(22, 0, DATA[13])).append(this.longitude)
                .append(decode(0, 0, DATA[13]));
        sb.append(this.accuracy).append(decode(22, 0, DATA[13])).append(this.speed)
                .append(decode(0, 0, DATA[13]));
        sb.append(this.bearing).append(decode(22, 0, DATA[13])).append(this.altitude)
                .append(decode(0, 0, DATA[13]));
        // Kinds 3 and 4 add the primary address group; kind 4 also lists the neighbour cells when
        // entries is non-null.
        if ((this.kind == 3) || (this.kind == 4)) {
            sb.append(this.provider).append(decode(22, 0, DATA[13])).append(this.name)
                    .append(decode(22, 0, DATA[13])).append(this.address).append(decode(22, 0, DATA[13]))
                    .append(this.city).append(decode(22, 0, DATA[13])).append(this.district)
                    .append(decode(22, 0, DATA[13])).append(this.street).append(decode(22, 0, DATA[13]))
                    .append(this.number).append(decode(22, 0, DATA[13])).append(this.extra)
                    .append(decode(0, 0, DATA[13]));
        }

        if ((this.kind == 4) && (this.entries != null)) {
            // The cell count comes first, then one group per cell with mcc, mnc, lac, cellId, rssi
            // and networkType.
            sb.append(this.entries.size()).append(decode(0, 0, DATA[13]));
            for (NeighborCell cell : entries) {
                sb.append(cell.mcc).append(decode(34, -DATA[10], DATA[13])).append(cell.mnc)
                        .append(decode(34, -DATA[10], DATA[13])).append(cell.lac).append(decode(34, -DATA[10], DATA[13]))
                        .append(cell.cellId).append(decode(34, -DATA[10], DATA[13])).append(cell.rssi)
                        .append(decode(34, -DATA[10], DATA[13])).append(cell.networkType).append(decode(0, 0, DATA[13]));
            }
        }

        // Kind 7 writes the primary fields for variant 0, and the alt fields with the shared
        // provider for variant 1. Other variants add nothing.
        if (this.kind == 7) {
            if (this.variant == 0)
                sb.append(this.provider).append(decode(22, 0, DATA[13])).append(this.name)
                        .append(decode(22, 0, DATA[13])).append(this.address).append(decode(22, 0, DATA[13]))
                        .append(this.city).append(decode(22, 0, DATA[13]))
                        .append(this.district).append(decode(22, 0, DATA[13]))
                        .append(this.street).append(decode(22, 0, DATA[13]))
                        .append(this.number).append(decode(22, 0, DATA[13]))
                        .append(this.extra).append(decode(0, 0, DATA[13]));
            else if (this.variant == 1) {
                sb.append(this.provider).append(decode(22, 0, DATA[13]))
                        .append(this.altName).append(decode(22, 0, DATA[13]))
                        .append(this.altAddress).append(decode(22, 0, DATA[13]))
                        .append(this.altCity).append(decode(22, 0, DATA[13]))
                        .append(this.altDistrict).append(decode(22, 0, DATA[13]))
                        .append(this.altStreet).append(decode(22, 0, DATA[13]))
                        .append(this.altNumber).append(decode(0, 0, DATA[13]));
            }

        }

        // Every call logs the text before returning it.
        DebugLog.log(sb.toString());
        return sb.toString();
    }
}
