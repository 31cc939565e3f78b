package zio.aws.dynamodbstreams.model

import zio.Chunk
import zio.prelude.Subtype

/**
 * The newtypes of the model's fields: each is its underlying type, made with `X(value)` and read
 * back with `X.unwrap(value)`.
 */
package object primitives {
  object AttributeName extends Subtype[String]
  type AttributeName = AttributeName.Type

  object StringAttributeValue extends Subtype[String]
  type StringAttributeValue = StringAttributeValue.Type

  object NumberAttributeValue extends Subtype[String]
  type NumberAttributeValue = NumberAttributeValue.Type

  object BinaryAttributeValue extends Subtype[Chunk[Byte]]
  type BinaryAttributeValue = BinaryAttributeValue.Type

  object NullAttributeValue extends Subtype[Boolean]
  type NullAttributeValue = NullAttributeValue.Type

  object BooleanAttributeValue extends Subtype[Boolean]
  type BooleanAttributeValue = BooleanAttributeValue.Type
}
