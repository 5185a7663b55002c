/*
 * Wraps a connection's reader and writer in observable streams, so that text passing through them
 * reaches a read logger and a write logger. It also creates a packet logger and a connection-state
 * logger. All four loggers share this object's date format and connection. The constructor stores
 * the raw streams and then calls setupStreams, which replaces them with the wrappers.
 * newConnectionReader and newConnectionWriter later move the same listeners onto fresh streams.
 * The static debugEnabled flag is read by the packet logger to decide whether packets are logged.
 */
package com.xiaomi.measite.smack;

import com.xiaomi.smack.Connection;
import com.xiaomi.smack.ConnectionListener;
import com.xiaomi.smack.PacketListener;
import com.xiaomi.smack.util.ObservableReader;
import com.xiaomi.smack.util.ObservableWriter;
import com.xiaomi.smack.util.ReaderListener;
import com.xiaomi.smack.util.WriterListener;

import java.io.Reader;
import java.io.Writer;
import java.text.SimpleDateFormat;

public class ConnectionDebugger implements com.xiaomi.smack.debugger.ConnectionDebugger {

    private static final byte[] keyBytes = {29, -120, 20, 115, -9, 37, -60, -9, 42, -66, -9, 74, -74, -9, -9};
    private static int keySeed =86;

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(int charSeed, int keyOffset, int lengthSeed) {
        // Builds a byte array of 12 - 2 * lengthSeed bytes, so lengthSeed 0 gives 12 bytes. The
        // first byte is 104 - 4 * charSeed, and each later byte subtracts keyBytes[keyIndex] + 9
        // from the previous value. keyIndex is incremented before each use, so the first key byte
        // read is keyBytes[keyOffset + 5]. The (byte) cast keeps only the low 8 bits, and
        // String(byte[], 0) turns each byte into a char with a zero high byte.
        int keyIndex = keyOffset + 4;
        int outIndex = -1;
        byte[] key = keyBytes;
        int value = 104 - charSeed * 4;
        int length = 12 - lengthSeed * 2;
        byte[] out = new byte[length];
        int last = length - 1;
        // keyBytes is a non-null final array, so this branch is never taken.
        if (key == null) {
            value = value + -last - 9;
        }

        while(true) {
            ++keyIndex;
            ++outIndex;
            out[outIndex] = (byte)value;
            if (outIndex == last) {
                return new String(out, 0);
            }

            value = value + -key[keyIndex] - 9;
        }
    }

    /**
     * Static and mutable, so one setting applies to every debugger instance; among the shown
     * classes only PacketLogger reads it.
     */
    public static boolean debugEnabled = false;
    /**
     * Read by every logger class to put the current time into each log line.
     */
    SimpleDateFormat dateFormat;
    private ReaderListener readerListener;
    private WriterListener writerListener;
    /**
     * Each logger logs this object's hashCode, so it must be non-null before any logging happens.
     */
    Connection connection;

    private PacketListener packetListener;

    private ConnectionListener connectionListener;

    private Writer writer;
    private Reader reader;

    @Override
    public Reader getReader() {
        return reader;
    }

    /**
     * The cast holds because setupStreams has already replaced reader with an ObservableReader;
     * removing the listener first stops the old stream from logging once the new one takes over.
     */
    @Override
    public Reader newConnectionReader(Reader newReader) {
        ((ObservableReader) reader).removeReaderListener(readerListener);
        ObservableReader observableReader = new ObservableReader(newReader);
        observableReader.addReaderListener(readerListener);
        reader = observableReader;

        return reader;

    }

    /**
     * Mirrors newConnectionReader: the listener is taken off the old observable writer and
     * attached to a fresh wrapper around newWriter.
     */
    @Override
    public Writer newConnectionWriter(Writer newWriter) {
        ((ObservableWriter) writer).removeWriterListener(writerListener);
        ObservableWriter observableWriter = new ObservableWriter(newWriter);
        observableWriter.addWriterListener(writerListener);
        writer = observableWriter;

        return writer;
    }

    @Override
    public Writer getWriter() {
        return writer;
    }

    @Override
    public PacketListener getReaderListener() {
        return packetListener;
    }

    @Override
    public PacketListener getWriterListener() {
        // No packet listener is offered for outgoing packets; only getReaderListener returns one.
        return null;
    }

    public ConnectionDebugger(Connection connection, Writer writer, Reader reader)  {
        // The date pattern comes from decode and is fixed for the lifetime of the debugger.
        dateFormat = new SimpleDateFormat(decode(0, -1, 0).intern());

        this.connection = null;

        packetListener = null;
        connectionListener = null;

        this.connection = connection;
        this.writer = writer;
        this.reader = reader;
        // Must run after the fields are assigned, because setupStreams wraps this.reader and
        // this.writer.
        setupStreams();
    }

    /**
     * Sets up and creates all streams.
     */
    private void setupStreams()  {

        // Each logger receives this debugger so it can reach dateFormat and connection when it
        // fires.
        ObservableReader observableReader = new ObservableReader(reader);
        readerListener = new ReadLogger(this);
        observableReader.addReaderListener(readerListener);

        ObservableWriter observableWriter = new ObservableWriter(writer);
        writerListener = new WriteLogger(this);
        observableWriter.addWriterListener(writerListener);


        // From here on, getReader and getWriter return the observable wrappers, which the casts in
        // newConnectionReader and newConnectionWriter rely on.
        reader = observableReader;
        writer = observableWriter;

        packetListener = new PacketLogger(this);
        connectionListener = new ConnectionStateLogger(this);
    }


}
