/*
 * Builds a three-level value, a map holding a map of a string, a number, bytes and a list of
 * numbers, then prints the SDK object made from it. Reads that object back through wrap and turns
 * the inner item into the case class again. Last, it runs getS on the top value, which has no s.
 */
package zio.aws.dynamodbstreams.model

import zio.aws.dynamodbstreams.model.primitives._
import zio.{Chunk, Runtime, Unsafe}

/** The README's example: a nested value to the SDK object and back, then a getter on an absent field. */
object Example {
  def main(args: Array[String]): Unit = {
    val value = AttributeValue(
      m = Map(
        AttributeName("item") -> AttributeValue(
          m = Map(
            AttributeName("name") -> AttributeValue(s = StringAttributeValue("widget")),
            AttributeName("price") -> AttributeValue(n = NumberAttributeValue("9.99")),
            AttributeName("tag") -> AttributeValue(b = BinaryAttributeValue(Chunk[Byte](1, 2))),
            AttributeName("sizes") -> AttributeValue(
              l = List(AttributeValue(n = NumberAttributeValue("1")), AttributeValue(n = NumberAttributeValue("2")))
            )
          )
        )
      )
    )
    val sdk = value.buildAwsValue()
    println(s"SDK object: $sdk")
    val view = AttributeValue.wrap(sdk)
    val item = view.m.toOption.get(AttributeName("item")).asEditable
    println(s"Back as the case class: ${item.m}")
    // Because of either, the FieldIsNone failure becomes a Left value instead of a failed Exit, so
    // getOrThrow returns it for printing.
    val missing = Unsafe.unsafe(implicit unsafe => Runtime.default.unsafe.run(view.getS.either).getOrThrow())
    println(s"getS on a value with no s: $missing")
  }
}
