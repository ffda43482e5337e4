package com.xiaomi.minigame.gamedownloadlib.dao

import androidx.sqlite.SQLiteConnection
import com.xiaomi.minigame.gamedownloadlib.table.AppMeteTable
import com.xiaomi.minigame.gameplatformlib.persistence.dao.LatestMsgStatusDao_Impl
import com.xiaomi.minigame.gameplatformlib.persistence.table.LatestMsgStatusTable
import kotlin.jvm.internal.Ref
import kotlin.sequences.`SequencesKt___SequencesKt$minus$1`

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
            else -> return `SequencesKt___SequencesKt$minus$1`.a(target as Ref.BooleanRef, argument, p1)
        }
    }
}
