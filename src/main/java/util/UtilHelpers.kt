/*
 * Small top-level helpers that compile into a class named UtilHelpers, with no state of their own.
 * Null-checked accessors return a length or an iterator after Intrinsics parameter checks.
 * Index-and-transform helpers pass one element of a string or unsigned array to a function.
 * Builder and string helpers return the finished text, map helpers insert a new list, and thin
 * wrappers log through LogUtils. getAppContext reads GameResourceManager, and the remaining
 * helpers act only on their receiver and arguments.
 */
@file:JvmName("UtilHelpers")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")

package util

import android.content.Context
import android.graphics.PointF
import android.util.SparseArray
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager
import ijiami_1011.s.s.s
import kotlin.KotlinNothingValueException
import kotlin.UByte
import kotlin.UByteArray
import kotlin.UInt
import kotlin.UIntArray
import kotlin.ULong
import kotlin.ULongArray
import kotlin.UShort
import kotlin.UShortArray
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Intrinsics
import kotlin.ranges.IntRange
import kotlin.sequences.Sequence
import miuix.animation.utils.LogUtils
import miuix.flexible.view.HyperCellLayout

/**
 * Intrinsics throws, naming sequenceName or functionName, when the receiver or function is null;
 * otherwise the length is returned.
 */
fun CharSequence?.lengthChecked(sequenceName: String, function: Function1<*, *>?, functionName: String): Int {
    Intrinsics.checkNotNullParameter(this, sequenceName)
    Intrinsics.checkNotNullParameter(function, functionName)
    return this!!.length
}

/**
 * The sum wraps around instead of failing: UInt.MAX_VALUE.plusUnsigned(1) gives -1 + 1 = 0, which
 * becomes 0u.
 */
fun UInt.plusUnsigned(n: Int): UInt = (toInt() + n).toUInt()

/**
 * For 0..9 with n = 1 the result is 10, and Int overflow wraps silently.
 */
fun IntRange.endPlus(n: Int): Int = endInclusive + n

fun getAppContext(): Context? {
    return GameResourceManager.getInstance().getContext()
}

/**
 * Returning the receiver lets several puts be chained.
 */
fun SparseArray<HyperCellLayout.LayoutParams>.putLayoutParams(key: Int, value: HyperCellLayout.LayoutParams): SparseArray<HyperCellLayout.LayoutParams> {
    put(key, value)
    return this
}

/**
 * An out-of-range index throws before transform is called.
 */
fun CharSequence.charAtMapped(index: Int, transform: Function1<Char, Any?>): Any? = transform.invoke(this[index])

/**
 * As with charAtMapped, the element is read first, so a bad index throws before transform runs.
 */
fun UByteArray.invokeWithUByteAt(index: Int, transform: Function1<UByte, Any?>): Any? {
    return transform.invoke(this[index])
}

fun UIntArray.invokeWithUIntAt(index: Int, transform: Function1<UInt, Any?>): Any? {
    return transform.invoke(this[index])
}

fun ULongArray.invokeWithULongAt(index: Int, transform: Function1<ULong, Any?>): Any? {
    return transform.invoke(this[index])
}

fun UShortArray.invokeWithUShortAt(index: Int, transform: Function1<UShort, Any?>): Any? {
    return transform.invoke(this[index])
}

/**
 * Appends the text that miuix LogUtils.getStackTrace(n) returns and gives back everything in the
 * builder, including any earlier text.
 */
fun StringBuilder.appendStackTrace(n: Int): String {
    append(LogUtils.getStackTrace(n))
    return toString()
}

/**
 * "ab".buildKey(3, ']') returns "ab3]".
 */
fun String.buildKey(n: Int, right: Char): String {
    return StringBuilder(this).append(n).append(right).toString()
}

fun StringBuilder.appendDoubleAndString(d: Double, s: String): String {
    append(d)
    append(s)
    return toString()
}

/**
 * Appends the result of s.d(this, separator) to stringBuilder and returns all of the builder's
 * text.
 */
fun ByteArray.appendBytesResult(separator: String, stringBuilder: StringBuilder): String {
    val d = s.d(this, separator)
    stringBuilder.append(d)
    return stringBuilder.toString()
}

/**
 * Any value already stored under key is replaced, and the new empty list is returned so the caller
 * can fill it.
 */
fun LinkedHashMap<Any?, Any?>.putNewListInLinkedMap(key: Any?): ArrayList<Any> {
    val newList = ArrayList<Any>()
    put(key, newList)
    return newList
}

fun MutableMap<Any?, Any?>.putNewListInMap(key: Any?): ArrayList<Any> {
    val newList = ArrayList<Any>()
    put(key, newList)
    return newList
}

/**
 * Uses the same null checks as lengthChecked and returns the receiver's iterator.
 */
fun Iterable<*>?.iteratorOf(iterableName: String, function: Function1<*, *>?, functionName: String): Iterator<*> {
    Intrinsics.checkNotNullParameter(this, iterableName)
    Intrinsics.checkNotNullParameter(function, functionName)
    return this!!.iterator()
}

fun Sequence<*>?.sequenceIteratorOf(sequenceName: String, function: Function1<*, *>?, functionName: String): Iterator<*> {
    Intrinsics.checkNotNullParameter(this, sequenceName)
    Intrinsics.checkNotNullParameter(function, functionName)
    return this!!.iterator()
}

/**
 * Always throws from `noImpl()`; the returned exception is never reached.
 */
fun noImplException(): KotlinNothingValueException {
    kotlinx.coroutines.flow.noImpl()
    return KotlinNothingValueException()
}

/**
 * With x = 10, factor = 2 and delta = 3 the point becomes (4, y).
 */
fun PointF.computePoint(factor: Float, delta: Float, x: Float, y: Float) {
    set(x - factor * delta, y)
}

/**
 * The conversions are checked in order from a to e, and Character.toChars throws
 * IllegalArgumentException at the first value that is not a valid code point.
 */
fun convertCodePoints(a: Int, b: Int, c: Int, d: Int, e: Int) {
    Character.toChars(a).concatToString()
    Character.toChars(b).concatToString()
    Character.toChars(c).concatToString()
    Character.toChars(d).concatToString()
    Character.toChars(e).concatToString()
    return
}

/**
 * Logs the receiver followed by secondPart under tag.
 */
fun String.logDebugMessage(secondPart: String, tag: String) {
    com.xiaomi.minigame.gamebaselib.utils.LogUtils.d(tag, this + secondPart)
}

/**
 * A null secondPart is written into the message as the text "null".
 */
fun logDebug(firstPart: String, secondPart: String?, tag: String) {
    com.xiaomi.minigame.gamebaselib.utils.LogUtils.d(tag, firstPart + secondPart)
}

fun logConcat(firstPart: String, secondPart: String?, tag: String) = logDebug(firstPart, secondPart, tag)
