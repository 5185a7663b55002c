/*
 * Bean filled through its setters and serialized by its public fields; simType reuses the
 * UploadStatus type, and mcc and mnc stay text as DeviceIdProvider.getCellIds returns them, while
 * cellId is an int.
 */
package analytics.internal;

/**
 * The SIM and the mobile network as the packet describes them.
 */
public class OperatorInfo {
    public UploadStatus simType;
    public String operatorId;
    public String countryCode;
    public String mcc;
    public String mnc;
    public int cellId;

    public void setSimType(UploadStatus simType) { this.simType = simType; }

    public void setOperatorId(String operatorId) { this.operatorId = operatorId; }

    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }

    public void setMcc(String mcc) { this.mcc = mcc; }

    public void setMnc(String mnc) { this.mnc = mnc; }

    public void setCellId(int cellId) { this.cellId = cellId; }
}
