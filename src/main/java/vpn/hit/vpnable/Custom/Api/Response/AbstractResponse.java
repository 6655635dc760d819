/*
 * Empty Serializable base type that the response classes in this package extend.
 */
package vpn.hit.vpnable.Custom.Api.Response;

import java.io.Serializable;

public class AbstractResponse implements Serializable {

}
