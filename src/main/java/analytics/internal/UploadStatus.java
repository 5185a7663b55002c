/*
 * A fixed set of three constants, with the last covering every remaining case.
 */
package analytics.internal;

/**
 * Which of the two known SIM operators the device uses, or another one.
 */
public enum UploadStatus {
    PRIMARY, SECONDARY, OTHER
}
