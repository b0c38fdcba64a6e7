/*
 * Reads, writes and removes keyed values in SharedPreferences through four untyped slots. The code
 * casts first to SharedPreferences, second to its Editor, third to an ActionDispatcher whose
 * target is a Gson instance, and fourth to x0_2, whose s map goes from Class to d8.a_2 entries. A
 * value whose exact class is a key in that map goes through a typed getter or putter chosen by the
 * entry's a field. Every other value is stored as a JSON string. The slots must hold those types
 * before any call, or a cast fails.
 */
package app.service

import android.content.SharedPreferences

import androidx.lifecycle.x0_2

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.reflect.TypeToken
import app.core.ActionDispatcher

import java.io.IOException
import java.io.StringWriter

class AppComponents {

    var first: Any? = null
    var second: Any? = null
    var third: Any? = null
    var fourth: Any? = null

    constructor(first: Any?,second: Any?,third: Any?,fourth: Any?) {
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Leaves all four slots null, so every method fails at its first cast until the slots are
     * assigned.
     */
    constructor()

    fun <O> getValue(key: String, type: Class<O>, defaultValue: O?): O? {
        java.util.Objects.requireNonNull(key, "key == null")
        java.util.Objects.requireNonNull(type, "classOfT == null")
        var result: Any? = null

        // Shared preferences holding the stored values
        val preferences = first as SharedPreferences
        // With the key absent and a null default, the method skips all lookups and returns null.
        if (preferences.contains(key) || defaultValue != null) {
            // Matching uses exact Class equality, so a subclass of a mapped type is not found here
            // and falls through to the JSON path.
            for (entry in ((fourth as x0_2).s as HashMap<Class<*>, d8.a_2>).entries) {
                if (type == entry.key) {
                    val value = entry.value
                    when (value.a) {
                        0 -> result = (value.b.q as SharedPreferences).getBoolean(key, (defaultValue as Boolean?) ?: false)
                        1 -> result = (value.b.q as SharedPreferences).getFloat(key, (defaultValue as Float?) ?: 0f)
                        2 -> result = (value.b.q as SharedPreferences).getInt(key, (defaultValue as Int?) ?: 0)
                        3 -> result = (value.b.q as SharedPreferences).getLong(key, (defaultValue as Long?) ?: 0L)
                        // Doubles are kept as strings, so a stored "1.5" is parsed back to 1.5.
                        4 -> result = (value.b.q as SharedPreferences).getString(key, (defaultValue as Double?).toString())!!.toDouble()
                        else -> result = (value.b.q as SharedPreferences).getString(key, (defaultValue as String?).toString())
                    }
                    // Returns on the first entry whose class matches, so later entries are never
                    // consulted.
                    return result as O?
                }
            }
            // Unmapped types are decoded from the stored JSON string with Gson; if the key is
            // absent, the non-null default is returned instead.
            if (preferences.contains(key)) {
                val prefString = preferences.getString(key, null)
                val gson = (third as ActionDispatcher).target as Gson
                return gson.fromJson(prefString, TypeToken.get(type)) as O
            } else {
                return defaultValue
            }
        }
        return null
    }

    fun <T> putValue(value: T, key: String) {
        java.util.Objects.requireNonNull(value, "value == null")
        val type = value!!.javaClass
        java.util.Objects.requireNonNull(key, "key == null")
        val valueTypes = (fourth as x0_2).s as HashMap<Class<*>, d8.a_2>

        // If the class is not supported to store in shared preferences
        if(!valueTypes.containsKey(value.javaClass)) {
            val gson = (third as ActionDispatcher).target as Gson
            // Convert value to json string
            val writer = StringWriter()
            try {
                // Gson's checked IOException is rethrown as the unchecked JsonIOException.
                gson.toJson(value, type, gson.newJsonWriter(writer))
            } catch (e: IOException) {
                throw JsonIOException(e)
            }
            val json = writer.toString()
            val preference = second as SharedPreferences.Editor
            // Save value to shared preferences as string
            preference.putString(key, json).apply()
            return
        }
        val valueType = value.javaClass
        // All entries are scanned, and each one whose class matches writes the value; apply()
        // commits asynchronously, so a read on another thread may not see it yet.
        for (entry in valueTypes.entries) {
            if (valueType == entry.key) {
                val adapter = entry.value
                when(adapter.a) {
                    0 -> (adapter.b.r as SharedPreferences.Editor).putBoolean(key, value as Boolean).apply()
                    1 -> (adapter.b.r as SharedPreferences.Editor).putFloat(key, value as Float).apply()
                    2 -> (adapter.b.r as SharedPreferences.Editor).putInt(key, value as Int).apply()
                    3 -> (adapter.b.r as SharedPreferences.Editor).putLong(key, value as Long).apply()
                    4 -> (adapter.b.r as SharedPreferences.Editor).putString(key, (value as Double).toString()).apply()
                    else -> (adapter.b.r as SharedPreferences.Editor).putString(key, value as String).apply()
                }
            }
        }
    }

    /**
     * The key is checked through first, and the removal only goes through the editor in second
     * when the key exists.
     */
    fun removeValue(key: String) {
        java.util.Objects.requireNonNull(key, "key == null")
        val preference = first as SharedPreferences

        // If the preference does not exist
        if(!preference.contains(key)) {
            return
        }
        val editor = second as SharedPreferences.Editor
        // Remove the value from shared preferences
        editor.remove(key).apply()
    }

}
