/*
 * Off-duty reply with no fields of its own; Gson fills only what HttpResponse declares.
 */
package net.dorlevik.cabdriver.http.bean.response;

public class OffDuty extends HttpResponse {

}
