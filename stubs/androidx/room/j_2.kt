// Stands in for the shrunk name of Room's EntityInsertAdapter that some inserters were written
// against: b() is the INSERT text and a() binds one entity to a statement of the sqlite package's
// statement interface; both map onto the real adapter, whose androidx statement is handed over
// behind that interface.
package androidx.room

abstract class j_2<T> : EntityInsertAdapter<T>() {
    /** The INSERT statement's text. */
    abstract fun b(): String

    /** Binds [entity] to the statement's placeholders. */
    protected abstract fun a(statement: sqlite.SQLiteStatement, entity: T)

    override fun createQuery(): String = b()

    override fun bind(statement: androidx.sqlite.SQLiteStatement, entity: T) = a(Statement(statement), entity)

    /** The androidx statement behind the sqlite package's interface; every call goes through. */
    private class Statement(private val delegate: androidx.sqlite.SQLiteStatement) : sqlite.SQLiteStatement {
        override fun bindLong(index: Int, value: Long) = delegate.bindLong(index, value)

        override fun bindText(index: Int, value: String) = delegate.bindText(index, value)

        override fun bindBlob(index: Int, value: ByteArray) = delegate.bindBlob(index, value)

        override fun bindNull(index: Int) = delegate.bindNull(index)

        override fun getColumnCount(): Int = delegate.getColumnCount()

        override fun getColumnName(index: Int): String = delegate.getColumnName(index)

        override fun isNull(index: Int): Boolean = delegate.isNull(index)

        override fun getLong(index: Int): Long = delegate.getLong(index)

        override fun getText(index: Int): String = delegate.getText(index)

        override fun getBlob(index: Int): ByteArray = delegate.getBlob(index)

        override fun reset() = delegate.reset()

        override fun clearBindings() = delegate.clearBindings()

        override fun step(): Boolean = delegate.step()

        override fun close() = delegate.close()
    }
}
