/*
 * Unrelated top-level helpers with no shared state: a view-model factory bridge, a view visibility
 * switch, protobuf varint size sums, bundle, parcel and map helpers, string joiners, and logging
 * shortcuts. Each call stands alone, so the helpers can be called in any order.
 */
@file:JvmName("FragmentHelpers")

package app.fragment

import android.os.Bundle
import android.os.Parcel
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.datastore.preferences.protobuf.CodedOutputStream
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import com.google.android.gms.dynamic.IObjectWrapper
import com.google.crypto.tink.internal.ProtoParametersSerialization

import kotlin.reflect.KClass

/**
 * Converts the Kotlin class to its Java class, because the factory's create method takes a Java
 * Class together with the creation extras.
 */
fun <T : ViewModel> ViewModelProvider.Factory.createViewModel(modelClass: KClass<T>, extras: CreationExtras): T =
    create(modelClass.java, extras)

/**
 * Mode 0 detaches the view from its parent, 1 makes it VISIBLE, 2 GONE and 3 INVISIBLE; any other
 * value leaves the view unchanged.
 */
fun setVisibility(view: View, visibilityMode: Int) {
    when (visibilityMode) {
        0 -> {
            // The safe cast yields null when the view has no parent or the parent is not a
            // ViewGroup, and mode 0 then does nothing.
            val group = view.parent as? ViewGroup
            if (group != null) {
                if(FragmentManager.isLoggingEnabled(2)) {
                    view.toString()
                    group.toString()
                }
                group.removeView(view)
            }
        }
        1 -> {
            if(FragmentManager.isLoggingEnabled(2)) {
                view.toString()
            }
            view.visibility = View.VISIBLE
        }
        2-> {
            if(FragmentManager.isLoggingEnabled(2)) {
                view.toString()
            }
            view.visibility = View.GONE
        }
        3-> {
            if(FragmentManager.isLoggingEnabled(2)) {
                view.toString()
            }
            view.visibility = View.INVISIBLE
        }
    }
}

/**
 * Adds the unsigned varint length of value to the two given sizes, for example 300 needs 2 bytes,
 * so (300, 4, 5) gives 11.
 */
fun datastoreSizeSum(value: Int, first: Int, second: Int): Int =
    CodedOutputStream.computeUInt32SizeNoTag(value) + first + second

/**
 * Unlike the unsigned variant, a negative value is sign-extended and always counts as 10 bytes, so
 * (-1, 1, 1, 1) gives 13.
 */
fun datastoreSizeSumOfFour(value: Int, first: Int, second: Int, third: Int): Int =
    CodedOutputStream.computeInt32SizeNoTag(value) + first + second + third

fun createStringBundle(key: String, value: String): Bundle {
    val result = Bundle()
    result.putString(key, value)
    return result
}

/**
 * The parcel is recycled after the binder is read, so the caller must not touch it again.
 */
fun readObjectWrapper(parcel: Parcel): IObjectWrapper? {
    val wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder())
    parcel.recycle()
    return wrapper
}

/**
 * Mutates the caller's builder and returns all of its contents, so earlier text is included: a
 * builder holding "id=" with (42, "ms") returns "id=42ms".
 */
fun appendLongAndString(number: Long, suffix: String, builder: StringBuilder): String {
    builder.append(number)
    builder.append(suffix)
    return builder.toString()
}

fun appendTypeUrl(protoParamSerialization: ProtoParametersSerialization, builder: StringBuilder): String =
    builder.append(protoParamSerialization.getKeyTemplate().getTypeUrl()).toString()

fun appendStringObjectString(prefix: String, objectValue: Fragment?, suffix: String): String =
    StringBuilder(prefix).append(objectValue).append(suffix).toString()

fun appendObjectString(prefix: String, suffix: String): String =
    prefix + suffix

fun joinThree(prefix: String, middle: String, suffix: String): String =
    StringBuilder(prefix).append(middle).append(suffix).toString()

fun joinFive(first: String, second: String, third: String, fourth: String, fifth: String): String =
    StringBuilder(first).append(second).append(third).append(fourth).append(fifth).toString()

fun logNumbered(number: Int, prefix: String, tag: String) {
    Log.i(tag, StringBuilder(prefix).append(number).toString())
}

fun putTwo(first: Int, map: HashMap<String, Any?>, firstKey: String, second: Int, secondKey: String) {
    map[firstKey] = first
    map[secondKey] = second
}

/**
 * Same appends as appendLongAndString, but nothing is returned; the caller reads the builder
 * afterwards.
 */
fun appendTimeAndString(value: Long, suffix: String, builder: StringBuilder) {
    builder.append(value)
    builder.append(suffix)
}

/**
 * Stores wall-clock milliseconds, which can jump if the device clock changes.
 */
fun Bundle.putCurrentTime(key: String) {
    putLong(key, System.currentTimeMillis())
}

/**
 * A null value is concatenated as the text "null".
 */
fun logConcat(value: String?, prefix: String, tag: String) {
    Log.i(tag, prefix + value)
}

fun isNotNull(value: Any?) = value != null

fun adsSizeSum(value: Int, first: Int, second: Int): Int =
 CodedOutputStream.computeUInt32SizeNoTag(value) + first + second

/**
 * Integer division truncates before the multiply: (7, 2, 3, 1) gives 3*3+1 = 10, and a zero second
 * argument throws ArithmeticException.
 */
fun divideMultiplyAdd(first: Int, second: Int, third: Int , fourth: Int ): Int = (first/second)*third+fourth

fun concatThree(prefix: String, middle: String, suffix: String): String=
 prefix + middle + suffix

fun billingSizeSum(value: Int, first: Int, second: Int): Int =
 CodedOutputStream.computeUInt32SizeNoTag(value) + first + second

/**
 * Multiplies before dividing, so (7, 3, 2, 1) gives 21/2+1 = 11; the product wraps around silently
 * on Int overflow.
 */
fun multiplyDivideAdd(value: Int, factor: Int, divisor: Int, addend: Int): Int =
 value*factor/divisor+addend

fun placesSizeSum(value: Int, first: Int, second: Int): Int =
CodedOutputStream.computeUInt32SizeNoTag(value) + first + second
