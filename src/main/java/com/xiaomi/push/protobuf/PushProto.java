/*
 * Reads and writes one small message in the protocol-buffer wire format. It has four optional
 * scalar fields, numbered 1 to 4, each with a presence flag, and a repeated string field numbered
 * 5. The setters raise the presence flags, so sizing and writing emit only fields that were set,
 * followed by every item in insertion order. readFrom takes tag-value pairs until it reads a zero
 * tag, and it routes each value through the same setters, so a parsed message reports presence the
 * same way a built one does.
 */
package com.xiaomi.push.protobuf;

import com.google.protobuf.micro.a;
import com.google.protobuf.micro.b;
import com.google.protobuf.micro.d;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PushProto {
  public static final class Payload extends d {
    private boolean activeSet;
    private boolean codeSet;
    private boolean enabledSet;
    private boolean levelSet;
    /**
     * Holds -1 until a() first runs. a() recomputes the size on every call and only stores the
     * result here.
     */
    private int memoizedSize = -1;
    private int code = 0;
    private boolean enabled = false;
    private int level = 0;
    private boolean active = false;
    /**
     * Starts as the shared immutable empty list, so it must be swapped for a mutable list before
     * the first add.
     */
    private List<String> items = Collections.emptyList();

    public static Payload parseFrom(byte[] data) {
      return (Payload) new Payload().a(data);
    }

    public static Payload parseFrom(a input) {
      return new Payload().readFrom(input);
    }

    // Computes the serialized size and caches it.
    @Override
    public int a() {
      int size = hasCode() ? b.d(1, getCode()) + 0 : 0;
      if (hasEnabled()) {
        size += b.b(2, isEnabled());
      }
      if (hasLevel()) {
        size += b.c(3, getLevel());
      }
      if (hasActive()) {
        size += b.b(4, isActive());
      }
      int itemsSize = 0;
      for (String item : getItems()) {
        itemsSize += b.b(item);
      }
      // Each item costs one extra byte for its key, because field 5 with wire type 2 gives key 42,
      // which fits in a single varint byte.
      return memoizedSize = (size + itemsSize) + (getItems().size() * 1);
    }

    @Override
    public d a(a input) {
      return readFrom(input);
    }

    public Payload setCode(int value) {
      this.codeSet = true;
      this.code = value;
      return this;
    }

    public Payload setEnabled(boolean value) {
      this.enabledSet = true;
      this.enabled = value;
      return this;
    }

    public Payload setLevel(int value) {
      this.levelSet = true;
      this.level = value;
      return this;
    }

    public Payload setActive(boolean value) {
      this.activeSet = true;
      this.active = value;
      return this;
    }

    public Payload addItems(String str) {
      // A null item is rejected before the list is touched, so the message never holds null
      // strings.
      if (str == null) {
        throw new NullPointerException();
      }
      // The empty list from the initializer cannot be added to, so a new ArrayList replaces it on
      // the first add.
      if (this.items.isEmpty()) {
        this.items = new ArrayList();
      }
      this.items.add(str);
      return this;
    }

    @Override
    public void a(b output) throws IOException {
      if (hasCode()) {
        output.b(1, getCode());
      }
      if (hasEnabled()) {
        output.a(2, isEnabled());
      }
      if (hasLevel()) {
        output.a(3, getLevel());
      }
      if (hasActive()) {
        output.a(4, isActive());
      }
      for (String item : getItems()) {
        output.a(5, item);
      }
    }

    public Payload readFrom(a input) {
      while (true) {
        // Each tag is (field number << 3) | wire type, following the protocol-buffer encoding.
        int tag = input.a();
        switch (tag) {
          // A zero tag ends the loop and returns the message as parsed so far.
          case 0:
            return this;
          // Tags 8, 16, 24 and 32 are fields 1 to 4 as varints, and tag 42 is field 5,
          // length-delimited.
          case 8:
            setCode(input.f());
            break;
          case 16:
            setEnabled(input.d());
            break;
          case 24:
            setLevel(input.c());
            break;
          case 32:
            setActive(input.d());
            break;
          case 42:
            addItems(input.e());
            break;
          default:
            // Any other tag is handed to the inherited a(input, tag). A false result stops parsing
            // and keeps the fields read so far.
            if (!a(input, tag)) {
              return this;
            }
            break;
        }
      }
    }

    public int getCode() {
      return this.code;
    }

    public boolean hasCode() {
      return this.codeSet;
    }

    public boolean isEnabled() {
      return this.enabled;
    }

    public boolean hasEnabled() {
      return this.enabledSet;
    }

    public int getLevel() {
      return this.level;
    }

    public boolean hasLevel() {
      return this.levelSet;
    }

    public boolean isActive() {
      return this.active;
    }

    public boolean hasActive() {
      return this.activeSet;
    }

    public List<String> getItems() {
      return this.items;
    }

    public int getItemCount() {
      return this.items.size();
    }
  }
}
