/*
 * Prints sample results of the MyInt constructors and conversions, then of the nullable helpers on
 * present and null values.
 */
package example

import boilerplate.*
import boilerplate.nullable.*

@main def example(): Unit =
  println(s"MyInt.from(6)  = ${MyInt.from(6)}")
  println(s"MyInt.from(3)  = ${MyInt.from(3)}")
  println(s"8.as[MyInt]    = ${8.as[MyInt]}")
  println(s"2.const[MyInt] = ${2.const[MyInt].unwrap}")
  println(s"MyInt(4) add MyInt(10) = ${MyInt(4).add(MyInt(10)).unwrap}")

  // The list's element type admits null, so each helper is shown on both a value and null.
  for name <- List[String | Null]("Ada", null) do
    println(s"$name: option = ${name.option}, getOrElse = ${name.getOrElse("nobody")}")
  println(s"Some(null).flattenNull = ${Some[String | Null](null).flattenNull}")
  println(s"Right(null).flattenNull(\"missing\") = ${Right[String, String | Null](null).flattenNull("missing")}")
