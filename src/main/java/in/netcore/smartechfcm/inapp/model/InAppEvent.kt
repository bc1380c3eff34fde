/*
 * Mutable in-app event record; reading any string field before it is assigned throws.
 */
package `in`.netcore.smartechfcm.inapp.model

class InAppEvent {
    lateinit var eventId: String
    lateinit var source: String
    lateinit var eventName: String
    lateinit var eventPayload: String
    lateinit var eventDate: String
    var eventStatus: Int = 0
}
