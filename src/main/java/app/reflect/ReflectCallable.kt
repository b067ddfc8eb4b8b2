package app.reflect

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Member
import java.lang.reflect.Type

/**
 * Represents a member which can be called with given arguments.
 *
 * @param <M> type of the underlying [Member]
 *
 */
interface ReflectCallable<M : Member> {
    /**
     * Returns the underlying member.
     *
     * @return the underlying member
     *
     */
    val member: M

    /**
     * Returns the list of the runtime parameter types of this member.
     *
     * @return the list of the runtime parameter types of this member
     *
     */
    val parameterTypes: List<Type>

    /**
     * Returns the runtime return type of this member.
     *
     * @return the runtime return type of this member
     *
     */
    val returnType: Type

    /**
     * 指定された引数で、この ReflectCallable が表すメンバーを呼び出します。
     *
     *
     * @param args パラメーターの値を含む配列。その配列の要素の数と順序は、この ReflectCallable が表すフィールドまたはメソッドと同じである必要があります。
     * @return 呼び出しの結果
     */
    @Throws(IllegalAccessException::class, InstantiationException::class, InvocationTargetException::class)
    fun invoke(args: Array<Any?>): Any?

    /**
     * パラメーターの数をチェックします。数が一致しない場合は IllegalArgumentException を投げます。
     *
     *
     * @param args パラメーターの値を含む配列。その配列の要素の数と順序は、この ReflectCallable が表すフィールドまたはメソッドと同じである必要があります。
     */
    fun CallableChecks(args: Array<Any?>) {
        // Only the count is compared; element types and nulls are not checked here. An empty array
        // passes only when arity is 0.
        if (arity != args.size) {
            throw IllegalArgumentException("Callable expects $arity arguments, but ${args.size} were provided.")
        }
    }
}
