/*
 * Reports polling options to the page while a PollController is active, then reschedules itself on
 * the controller's handler. Each run reads controller.state. When it is ACTIVE, the run packs the
 * controller's interval, minimum distance and callback id into a JSONObject and passes it with an
 * OK code to controller.plugin.sendResult. The same instance is then posted again after
 * controller.pollDelayMillis unless the state is IDLE or STOPPED, so setting either state ends the
 * loop after the current run.
 */
package com.huawei.android.pushselfshow.richpush.html.plugin;

import com.huawei.android.pushagent.log.PushLog;
import com.huawei.android.pushselfshow.richpush.html.api.JsResponse;

import org.json.JSONObject;

class PollTask implements Runnable {

    /**
     * ORed with constants to build decodeString arguments; changing it shifts which strings are
     * produced.
     */
    private static int seedValue = 2;

    private static final byte[] encodedData = { 24, -9, -114, -58, 2, -15, 36, -28, 11, -24, 16, -5, 7, 20, -33,
            19, -19, -1, 2, 33, -16, 66, -71, 2, -15, 36, -28, 11, -24, 16, -5, 7, 20, -33, 19, -19, -1, 2,
            83, -84, 12, -1, -10, 69, -69, -1, 19, -19, 15, 69, -29, 29, 2, -15, 36, -28, 11, -24, 16, -5,
            7, 20, -33, 19, -19, -1, 2, 33, -16, 66, -82, -3, 7, 78, -69, -13, 0, 3, -3, -18, 3, 0, 13, -9,
            -6, 21, -17, 1, -4, -1, 11, -6, 1, -1, 19, -19, -1, 2, 3, 6, 2, -15, 36, -28, 11, -24, 16, -5, 7,
            20, -33, 19, -19, -1, 2, 83, -69, -13, 0, 3, -3, -37, 2, 11, 21, -18, -7, 6, 19, -21, -7, -8, 43,
            -35, 8, -17, 3, 17, -19, 11, -6, 1 };

    /**
     * Shared with the controller. Its state, handler, plugin, messageQueue and delay are read
     * fresh on every run, so changes take effect on the next tick.
     */
    final PollController controller;

    // Rebuilds a string by walking the delta table from the given offset
    private static String decodeString(int i, int j, int k) {
        // The first character is 117 - j and the length is 49 - i. Each later character subtracts
        // the next delta, starting at data[k + 5] because pos is advanced before the read.
        int value = 117 - j;
        byte[] data = encodedData;
        byte[] out = new byte[49 - i];
        int index = 0;
        int last = out.length - 1;
        int pos = k + 4;

        if (data == null) {
            value = pos + -last;
        }

        while (true) {
            pos++;
            out[index] = (byte) value;
            if (index == last) {
                return new String(out, 0).intern();
            }

            byte temp = data[pos];
            index++;
            value += -temp;
        }
    }

    PollTask(PollController pollcontroller) {
        controller = pollcontroller;
    }

    @Override
    public void run() {
        try {
            String tag = decodeString(seedValue | 0x20, -encodedData[121], 116);
            PushLog.verbose(tag,
                    decodeString(encodedData[76], encodedData[76] | 0xE, encodedData[17]) + controller.state);

            // The comparison is by ordinal, so only the ACTIVE state sends options.
            if (PollController.PollState.ACTIVE.ordinal() == controller.state.ordinal()) {
                long mintime = controller.getIntervalMillis();
                float m = controller.getMinDistance();

                JSONObject options = new JSONObject();
                try {
                    options.put(decodeString(seedValue | 0x20, -encodedData[79], seedValue | 0x48), mintime);
                    options.put(decodeString(41, encodedData[137], seedValue | 0x80), m);
                    options.put(decodeString(seedValue | 0x2c, encodedData[76], encodedData[76] | 0x5D),
                            controller.callbackId);
                    controller.plugin.sendResult(controller.messageQueue, JsResponse.ResultCode.OK,
                            decodeString(encodedData[132], seedValue, 88), options);

                } catch (Exception ex) {
                    tag = decodeString(seedValue | 0x20, -encodedData[121], 116);
                    int length = seedValue | 0x19;
                    PushLog.verboseThrowable(tag, decodeString(length, seedValue | 0xC, (seedValue | 0xC) | 0x51), ex);
                }
            }
        } catch (Exception ex) {
            String tag = decodeString(seedValue | 0x20, -encodedData[121], 116);
            PushLog.verboseThrowable(tag,
                    decodeString(encodedData[85], seedValue | 0xC, (seedValue | 0xC) | 0x21), ex);
        }

        // The reschedule sits outside both try blocks, so an exception in one run does not stop
        // the loop. Any state other than IDLE or STOPPED keeps it going.
        if ((PollController.PollState.IDLE.ordinal() != controller.state.ordinal())
                && (PollController.PollState.STOPPED.ordinal() != controller.state.ordinal())) {
            controller.handler.postDelayed(this, controller.pollDelayMillis);
        }
    }
}
