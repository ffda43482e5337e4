/*
 * A single Function1 class that serves as three different lambdas, chosen by kind. The types that
 * target and argument must have depend on kind, and a wrong pairing throws ClassCastException.
 * Kind 0 inserts an AppMeteTable through the DAO's static helper and returns that helper's result.
 * Kind 1 inserts a LatestMsgStatusTable with the DAO's insertAdapter and returns null. Any other
 * kind is a filter predicate whose "already removed" flag lives in a shared BooleanRef.
 */
package com.xiaomi.minigame.gamedownloadlib.dao

import androidx.sqlite.SQLiteConnection
import com.xiaomi.minigame.gamedownloadlib.table.AppMeteTable
import com.xiaomi.minigame.gameplatformlib.persistence.dao.LatestMsgStatusDao_Impl
import com.xiaomi.minigame.gameplatformlib.persistence.table.LatestMsgStatusTable
import kotlin.jvm.internal.Ref

// Shared body of several single-argument lambdas, selected by [kind].
class DaoDispatchFunction(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val connection = p1 as SQLiteConnection
                return AppMeteTableDao_Impl.insertAppMeteTable(
                    target as AppMeteTableDao_Impl,
                    argument as AppMeteTable,
                    connection
                )
            }
            1 -> {
                val connection = p1 as SQLiteConnection
                (target as LatestMsgStatusDao_Impl).insertAdapter.insert(connection, argument as LatestMsgStatusTable)
                return null
            }
            else -> {
                // The filter of Sequence.minus(element): the first item equal to argument is
                // dropped, every other item is kept.
                val removed = target as Ref.BooleanRef
                // With argument 3 and items 1, 3, 3, this returns true, false, true. Because the
                // flag persists in the BooleanRef, one instance drops at most one item.
                if (!removed.element && p1 == argument) {
                    removed.element = true
                    return false
                }
                return true
            }
        }
    }
}
