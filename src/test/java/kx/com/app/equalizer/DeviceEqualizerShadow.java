/*
 * Stands in for Robolectric's Equalizer shadow, but answers only the level-range query and passes
 * every other parameter to the base shadow.
 */
package kx.com.app.equalizer;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

/**
 * The device's part of the Equalizer, as a phone's audio HAL gives it: a band-level range of -1500..1500 mB
 * (Robolectric's own shadow reports 0..0).
 */
@Implements(Equalizer.class)
public class DeviceEqualizerShadow extends ShadowEqualizer {
    public static final short MIN_LEVEL = -1500;
    public static final short MAX_LEVEL = 1500;

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(final ByteBuffer parameter) {
        // The key is built as a 4-byte native-order int. The absolute putInt leaves the position
        // at 0, so equals compares all 4 bytes with the query.
        final ByteBuffer levelRange = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder())
                .putInt(0, Equalizer.PARAM_LEVEL_RANGE);
        if (parameter.equals(levelRange)) {
            // Min at byte 0 and max at byte 2: two native-order shorts in one 4-byte reply.
            return Optional.of(ByteBuffer.allocate(4).order(ByteOrder.nativeOrder())
                    .putShort(0, MIN_LEVEL).putShort(2, MAX_LEVEL));
        }
        return super.getDefaultParameter(parameter);
    }
}
