/*
 * Declares a class with no fields, constructors of its own or methods.
 */
package mobi.zendanix.sdk.control.activemapping;

public class RemotActiveMapping {

}
