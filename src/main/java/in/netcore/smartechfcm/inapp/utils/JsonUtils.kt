/*
 * Converts org.json trees into Kotlin maps and lists, rewrites key case across a JSON tree, and
 * stores attribution parameters. jsonObjectToMap and jsonArrayToList call each other until only
 * leaf values remain, while the public toMap(JSONObject) copies just the top level.
 * saveAttribution first lets resolveIdentityChange settle and strip the identity key, then saves
 * the rest as JSON unless the identity changed.
 */
package `in`.netcore.smartechfcm.inapp.utils

import android.content.Context
import `in`.netcore.smartechfcm.logger.NCLogger
import `in`.netcore.smartechfcm.model.ParamKeys
import `in`.netcore.smartechfcm.preferences.AppPreferences
import `in`.netcore.smartechfcm.util.Utils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

object JsonUtils {
    private val TAG = JsonUtils::class.java.simpleName

    /**
     * Accepts a JSONObject or a JSON string; any other type yields null. A malformed string makes
     * the JSONObject constructor throw JSONException, which is not caught here.
     */
    fun toMap(json: Any): HashMap<String, Any>? {
        return when (json) {
            is JSONObject -> convertObject(json)
            is String -> convertObject(JSONObject(json))
            else -> null
        }
    }

    private fun convertObject(jsonObject: JSONObject): HashMap<String, Any> {
        return when (jsonObject) {
            JSONObject.NULL -> HashMap()
            else -> jsonObjectToMap(jsonObject)
        }
    }

    /**
     * Deep conversion: nested objects become HashMaps, arrays become Lists, and other values stay
     * as get returned them, so {"a":[1,{"b":2}]} gives {a=[1,{b=2}]}.
     */
    private fun jsonObjectToMap(jsonObject: JSONObject): HashMap<String, Any> {
        val inAppProperties = HashMap<String, Any>()
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            var value = jsonObject.get(key)
            when (value) {
                is JSONArray -> value = jsonArrayToList(value)
                is JSONObject -> value = jsonObjectToMap(value)
            }
            inAppProperties[key] = value
        }
        return inAppProperties
    }

    private fun jsonArrayToList(array: JSONArray): List<Any> {
        val list = ArrayList<Any>()
        val size = array.length()
        for (i in 0 until size) {
            var value = array.get(i)
            when (value) {
                is JSONArray -> value = jsonArrayToList(value)
                is JSONObject -> value = jsonObjectToMap(value)
            }
            list.add(value)
        }
        return list
    }


    /**
     * Mutates and returns the caller's map, whose identity key is removed whether or not anything
     * is saved. Errors are only logged.
     */
    fun saveAttribution(context: Context, attributionMap: HashMap<String, String> = HashMap()): HashMap<String, String> {
        try {

            // Runs before serializing, so the saved JSON never contains the identity key.
            var dropSession = resolveIdentityChange(context, attributionMap)
            NCLogger.v(TAG, "Drop Attribute is -----> " + dropSession);
            val attributionJson = JSONObject(attributionMap).toString()

            // When the identity changed, nothing is saved, and the previously stored params stay.
            if (!dropSession) {
                NCLogger.v(TAG, "Attribute is " + " not same");
                AppPreferences.getInstance(context).saveAttributionParams(attributionJson)
            } else {
                NCLogger.v(TAG, "Attribute is " + " same");
            }

        } catch (e: Exception) {
            NCLogger.e(TAG, "Error while fetching attribution param : " + e);
        }
        return attributionMap;
    }

    // Stores the resolved identity; returns true when a non-empty stored identity differs from a non-empty new one.
    private fun resolveIdentityChange(context: Context, map: HashMap<String, String>): Boolean {
        val appPreferences = AppPreferences.getInstance(context)
        val incomingUserId: String = map.get(ParamKeys.stmIdentityKey)?.toLowerCase(Locale.getDefault()) ?: ""
        var currentUserId: String = if (appPreferences.identity.isNotEmpty()) appPreferences.identity else ""

        var dropSession = false
        // Only the incoming value is lowercased. Stored "" with incoming "Ab" saves "ab" and
        // returns false; stored "x" with no incoming keeps "x" and returns false; stored "x" with
        // incoming "y" keeps "x" and returns true.
        if (currentUserId != incomingUserId) {
            if ((currentUserId.isNotEmpty()) && (incomingUserId.isEmpty())) {
                currentUserId = currentUserId
            } else if ((currentUserId.isEmpty()) && (incomingUserId.isNotEmpty())) {
                currentUserId = incomingUserId
            } else if (currentUserId != incomingUserId) {
                dropSession = true
            }
        } else {
            currentUserId = currentUserId
        }
        map.remove(ParamKeys.stmIdentityKey)
        // Called on every path that does not throw, even when nothing changed.
        appPreferences.saveIdentity(currentUserId)
        return dropSession
    }


    /**
     * Shallow copy: nested JSONObject and JSONArray values are stored unchanged. On an error, the
     * keys copied so far are returned.
     */
    fun toMap(jsonObject: JSONObject): HashMap<String, Any> {
        val properties = HashMap<String, Any>()
        try {
            val iterator = jsonObject.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                val value = jsonObject.get(key)
                properties[key] = value
            }
        } catch (e: Exception) {
            NCLogger.e(TAG, Utils.stackTraceToString(e))
        }
        return properties
    }


    /**
     * Keys are lowercased when shouldModify is true and uppercased otherwise, using the default
     * locale, and nested objects and arrays are rebuilt the same way. Keys differing only in case,
     * such as "Id" and "ID", collapse into one, and the later one in iteration order wins.
     */
    fun changeKeyCase(jsonObject: JSONObject, shouldModify: Boolean): JSONObject {
        val changedKeyObject = JSONObject()
        val iterator = jsonObject.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            val value: Any? = try {
                val objectValue = jsonObject.get(key)
                when (objectValue) {
                    is JSONArray -> changeArrayKeyCase(objectValue, shouldModify)
                    is JSONObject -> changeKeyCase(objectValue, shouldModify)
                    else -> jsonObject.get(key)
                }
            } catch (e: JSONException) {
                // JSONObject.put with a null value removes the key, so an entry whose read failed
                // is dropped.
                null
            }
            changedKeyObject.put(if (shouldModify) key.toLowerCase(Locale.getDefault()) else key.toUpperCase(Locale.getDefault()), value)
        }
        return changedKeyObject
    }

    /**
     * Length and element order are kept; only the keys of objects inside change case.
     */
    private fun changeArrayKeyCase(array: JSONArray, shouldModify: Boolean): JSONArray {
        val changedKeyArray = JSONArray()
        val length = array.length()
        for (i in 0 until length) {
            changedKeyArray.put(when (val value = array.get(i)) {
                is JSONArray -> changeArrayKeyCase(value, shouldModify)
                is JSONObject -> changeKeyCase(value, shouldModify)
                else -> array.get(i)
            })
        }
        return changedKeyArray
    }

}
