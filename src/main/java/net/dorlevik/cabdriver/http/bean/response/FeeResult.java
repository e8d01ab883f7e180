/*
 * Adds no fields, so a fee reply exposes only the inherited error code and message.
 */
package net.dorlevik.cabdriver.http.bean.response;

public class FeeResult extends HttpResponse {

}
