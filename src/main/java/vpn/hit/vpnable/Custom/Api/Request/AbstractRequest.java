/*
 * Describes one API call for DynamicRequest: address, HTTP method, form parameters and response
 * Type.
 */
package vpn.hit.vpnable.Custom.Api.Request;

import java.lang.reflect.Type;
import java.util.Map;

public abstract class AbstractRequest {

    public abstract String getUrl();

    public abstract Type getResponseType();

    public abstract Map<String, String> getParameters();

    public abstract int getMethod();
}
