package form.transaction;

/** Field type named by MemoEntryReceiving; it holds nothing. */
class BindingGroupHolder {
}
