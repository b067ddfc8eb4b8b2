/*
 * Checks a string map of app keys before it is kept. The inherited constructor calls validate,
 * which serializes the map to JSON without the reserved keys and rejects it when its UTF-8 size
 * passes the segment limit. This subclass supplies the key name, reserved set and error codes that
 * the shared checks use.
 */
package app.track;

import rtoaster.ErrorCode;

import android.os.Build;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jp.co.elviro.rtoaster.api.proxy.RtoasterInvalidParameterException;
import lombok.SneakyThrows;

public class AppKeysValidator extends ValidatedParams {
    public static final String release = Build.VERSION.RELEASE;
    /**
     * Filled once by the static block; these keys may appear in the map but do not count toward
     * the size.
     */
    protected static final Set<String> reservedKeys;

    public String getKeyName() {
        return "AppKeys";
    }

    protected Set<String> getReservedKeys() {
        return reservedKeys;
    }

    protected ErrorCode getInvalidKeysError() {
        return ErrorCode.INVALID_APP_KEYS;
    }

    protected ErrorCode getLengthError() {
        return ErrorCode.APP_KEYS_LENGTH_EXCEEDED_MAXIMUM;
    }

    public AppKeysValidator(Map<String, String> params) {
        super(params);
    }

    static {
            reservedKeys = new HashSet<String>(Arrays
                .asList(new String[] { "_rtp.odt", "_rt.uid", "_rt.oid" }));

    }

    // Reserved keys are left out when measuring the serialized size.
    @Override
    @SneakyThrows
    protected Boolean validate(Map<String, String> params) {
        if (params == null) {
            return Boolean.TRUE;
        }
        try {
            if (this.measureSize(params, this.getReservedKeys()) > AppKeysValidator.Constants.MAX_SEGMENT_SIZE) {
                throw new RtoasterInvalidParameterException(String.format("%s must be less" +
                    " than or equal to %d byres", this.getKeyName(), AppKeysValidator.Constants.MAX_SEGMENT_SIZE), this.getLengthError());
            }
            return Boolean.TRUE;
        } catch (RtoasterInvalidParameterException e) {
            // Its own size error is rethrown unchanged, so the outer catch does not rewrap it with
            // the invalid-keys code.
            throw e;
        } catch (Exception ex) {
            // Any other failure while measuring, such as a JSON or encoding error, becomes an
            // invalid-keys error.
            throw new RtoasterInvalidParameterException(String.format("%s invalid, reason: %s", this.getKeyName(), ex.toString()), this.getInvalidKeysError());
        }
    }

    private class Constants {
        /**
         * Inclusive byte limit: a map that serializes to exactly 8192 bytes is accepted.
         */
        public static final int MAX_SEGMENT_SIZE = 8192;
    }
}
