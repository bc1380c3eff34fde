/*
 * Wraps a nullable list of InAppPayload objects, null until assigned.
 */
package `in`.netcore.smartechfcm.inapp.utils

import `in`.netcore.smartechfcm.inapp.model.InAppPayload

class InAppPayloadList {
    var payloads: ArrayList<InAppPayload>? = null
}
