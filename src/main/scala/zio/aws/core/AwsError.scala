package zio.aws.core

import zio.ZIO
import zio.prelude.data.Optional

sealed trait AwsError

object AwsError {

  /** A required field was read through its getter while it was Absent. */
  final case class FieldIsNone(field: String) extends AwsError

  /** Succeeds with the value when it is Present, else fails naming the field. */
  def unwrapOptionField[A](name: String, optional: Optional[A]): ZIO[Any, AwsError, A] =
    optional match {
      case Optional.Present(value) => ZIO.succeed(value)
      case Optional.Absent         => ZIO.fail(FieldIsNone(name))
    }
}
