/*
 * Concrete payload that adds nothing to the values map inherited from Payload.
 */
package app.track;

public class DefaultPayload extends Payload {

}
