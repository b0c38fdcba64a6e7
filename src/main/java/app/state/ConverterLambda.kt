/*
 * Converts between value types and the Vector1, Vector2 and Vector4 forms used for animation, with
 * each companion field fixing one kind. The pairs undo each other except where rounding,
 * truncation or clamping loses detail. Kinds 0 and 1 are plain consumers, and any kind above 18
 * behaves as VectorToExtent.
 */
package app.state

import floatpairs.FloatPairs
import geometry.Bounds
import geometry.Extent
import geometry.Point
import intpairs.IntPairs
import packing.Packing
import unit.IntExtent
import unit.IntPoint
import unit.Length
import unit.LengthOffset

class ConverterLambda(private val kind: Int) : (Any?) -> Any? {

    override fun invoke(p: Any?): Any? = when (kind) {
        // Kind 0 only casts its argument and returns Unit, so a null or other type fails; kind 1
        // calls the function and discards its result.
        0 -> { p as AnimationState; Unit }
        1 -> { (p as Function0<*>).invoke(); Unit }
        2 -> {
            // The high 32 bits hold v1's float bits and the low 32 bits hold v2's.
            val packed = (p as LengthOffset).packed
            Vector2(Float.fromBits((packed shr 32).toInt()), Float.fromBits((packed and 0xffffffffL).toInt()))
        }
        3 -> {
            val vector = p as Vector2
            // Masking v2's bits keeps a negative int from sign-extending over v1 in the high half.
            val packed = (vector.v1.toRawBits().toLong() shl 32) or (vector.v2.toRawBits().toLong() and 0xffffffffL)
            LengthOffset(packed)
        }
        4 -> Vector1((p as Length).value)
        5 -> Length((p as Vector1).value)
        6 -> Vector1((p as Number).toFloat())
        7 -> (p as Vector1).value
        8 -> {
            val packed = (p as IntPoint).packed
            // Unlike kind 2, the halves are read as ints and converted to float, not reinterpreted
            // as float bits.
            Vector2((packed shr 32).toInt().toFloat(), (packed and 0xffffffffL).toInt().toFloat())
        }
        9 -> {
            val vector = p as Vector2
            // Coordinates are rounded with Math.round, e.g. (2.5, -1.4) becomes (3, -1).
            IntPoint(IntPairs.pack(Math.round(vector.v1), Math.round(vector.v2)))
        }
        10 -> {
            val packed = (p as IntExtent).packed
            Vector2((packed shr 32).toInt().toFloat(), (packed and 0xffffffffL).toInt().toFloat())
        }
        11 -> {
            val vector = p as Vector2
            val width = Math.round(vector.v1)
            // Width and height are rounded, then negatives clamp to zero, e.g. (-3.2, 4.6) gives
            // (0, 5).
            val clampedWidth = if (width < 0) 0 else width
            val height = Math.round(vector.v2)
            IntExtent(Packing.packInts(clampedWidth, if (height >= 0) height else 0))
        }
        // The number is truncated first, so 3.9 becomes 3f, and kind 13 truncates toward zero, so
        // -2.7f becomes -2.
        12 -> Vector1((p as Number).toInt().toFloat())
        13 -> (p as Vector1).value.toInt()
        14 -> {
            val packed = (p as Point).packed
            Vector2(Point.xOf(packed), Point.yOf(packed))
        }
        15 -> {
            val vector = p as Vector2
            Point(FloatPairs.pack(vector.v1, vector.v2))
        }
        16 -> {
            val bounds = p as Bounds
            Vector4(bounds.left, bounds.top, bounds.right, bounds.bottom)
        }
        17 -> {
            val vector = p as Vector4
            Bounds(vector.v1, vector.v2, vector.v3, vector.v4)
        }
        18 -> {
            val packed = (p as Extent).packed
            Vector2(Extent.widthOf(packed), Extent.heightOf(packed))
        }
        else -> {
            val vector = p as Vector2
            Extent(Packing.packFloats(vector.v1, vector.v2))
        }
    }

    companion object {
        /**
         * Shared instances, each listed beside its inverse.
         */
        @JvmField
        val NoopConsumer = ConverterLambda(kind = 0)

        @JvmField
        val InvokeFunction0 = ConverterLambda(kind = 1)

        @JvmField
        val LengthOffsetToVector = ConverterLambda(kind = 2)

        @JvmField
        val VectorToLengthOffset = ConverterLambda(kind = 3)

        @JvmField
        val LengthToVector = ConverterLambda(kind = 4)

        @JvmField
        val VectorToLength = ConverterLambda(kind = 5)

        @JvmField
        val FloatToVector = ConverterLambda(kind = 6)

        @JvmField
        val VectorToFloat = ConverterLambda(kind = 7)

        @JvmField
        val IntPointToVector = ConverterLambda(kind = 8)

        @JvmField
        val VectorToIntPoint = ConverterLambda(kind = 9)

        @JvmField
        val IntExtentToVector = ConverterLambda(kind = 10)

        @JvmField
        val VectorToIntExtent = ConverterLambda(kind = 11)

        @JvmField
        val IntToVector = ConverterLambda(kind = 12)

        @JvmField
        val VectorToInt = ConverterLambda(kind = 13)

        @JvmField
        val PointToVector = ConverterLambda(kind = 14)

        @JvmField
        val VectorToPoint = ConverterLambda(kind = 15)

        @JvmField
        val BoundsToVector = ConverterLambda(kind = 16)

        @JvmField
        val VectorToBounds = ConverterLambda(kind = 17)

        @JvmField
        val ExtentToVector = ConverterLambda(kind = 18)

        @JvmField
        val VectorToExtent = ConverterLambda(kind = 19)
    }
}
