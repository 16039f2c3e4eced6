package example

import boilerplate.OpaqueType

/** The companion from `OpaqueType`'s scaladoc: an `Int` that must be even. */
opaque type MyInt = Int

object MyInt extends OpaqueType[MyInt]:
  type Type = Int
  type Error = NumberFormatException
  override inline protected def validate(value: Int) =
    value match
      case v if (v % 2 != 0) =>
        Some(new NumberFormatException(s"$v is not even"))
      case _ => None

  override def wrap(value: Int): MyInt = value
  override def unwrap(value: MyInt): Int = value

  // Custom extensions can be added here
  extension (a: MyInt)
    def add(b: MyInt): MyInt =
      MyInt.fromUnsafe(MyInt.unwrap(a) + MyInt.unwrap(b))
