/*
 * Abstract base whose only state is a public values map, null until set.
 */
package app.track;

import java.util.Map;

public abstract class Payload {
    public Map<String,Object> values = null;
}
