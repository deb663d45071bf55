/*
 * Checks how operations split along a path with operationForChild. While the path is not used up,
 * a child off the path gets null, or a failure for an ack, and the child on it gets the operation
 * one level down with the path shortened. Once the path is empty, the operation's own contents are
 * split by child. The tree helper builds the contents: an ImmutableTree with a null root value and
 * a single child holding one value, used as merge children and as an ack's affected tree.
 */
package sync.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import core.CompoundWrite;
import core.Path;
import java.util.Collections;
import org.junit.Test;
import snapshot.ChildKey;
import snapshot.Node;
import utilities.ImmutableTree;

/**
 * Each operation hands the child on its way the part of it that applies there.
 */
public class OperationTest {
  private static final ChildKey A = ChildKey.fromString("a");
  private static final ChildKey B = ChildKey.fromString("b");

  /**
   * A null root value with exactly one child, key, whose own tree holds value.
   */
  private static <T> ImmutableTree<T> tree(ChildKey key, T value) {
    return new ImmutableTree<>(null, Collections.singletonMap(key, new ImmutableTree<>(value)));
  }

  @Test
  public void mergeTurnsIntoAnOverwriteOfTheWrittenChild() {
    // A node with one child b set to "x", so the overwrite made at a can be split one step
    // further.
    Node value = new Node(Collections.singletonMap(B, new Node("x")));
    // The merge sits at path b and writes value under a, so the write as a whole lands at b/a.
    Operation merge = new MergeOperation(OperationSource.SERVER, new Path(B), new CompoundWrite(tree(A, value)));

    // A is off the merge's path, so that child gets nothing.
    assertNull(merge.operationForChild(A));
    // Stepping onto b uses up the path, leaving an operation at the empty path.
    Operation atB = merge.operationForChild(B);
    assertTrue(atB.getPath().isEmpty());
    // With the path empty, the merge's own children decide, and it wrote nothing under b.
    assertNull(atB.operationForChild(B));
    // The merge's only child, a, turns into an overwrite that holds the very node written, as
    // assertSame shows.
    OverwriteOperation overwrite = (OverwriteOperation) atB.operationForChild(A);
    assertSame(value, overwrite.getSnapshot());
    // One more step reaches the leaf "x" inside the overwritten node.
    assertEquals("x", ((OverwriteOperation) overwrite.operationForChild(B)).getSnapshot().toString());
  }

  @Test
  public void ackUserWriteKeepsTheAffectedChildren() {
    AckUserWriteOperation ack = new AckUserWriteOperation(new Path(A), tree(B, true), false);

    // Stepping along the path to a keeps the whole affected tree.
    AckUserWriteOperation atA = (AckUserWriteOperation) ack.operationForChild(A);
    // With the path used up, child b gets the subtree that held true.
    assertEquals(Boolean.TRUE, ((AckUserWriteOperation) atA.operationForChild(B)).getAffectedTree().getValue());
    // A child the tree does not name still gets an ack, with a null value, where the merge above
    // gave null.
    assertNull(((AckUserWriteOperation) atA.operationForChild(A)).getAffectedTree().getValue());
    // Unlike the merge, an ack asked for a child off its non-empty path throws instead of
    // returning null.
    assertThrows(IllegalArgumentException.class, () -> ack.operationForChild(B));
  }

  @Test
  public void listenCompleteRefusesAUserSource() {
    // A server-sourced listen complete passes to the child on its path with the path used up.
    assertTrue(new ListenCompleteOperation(OperationSource.SERVER, new Path(A)).operationForChild(A).getPath().isEmpty());
    // The check runs at construction: a user source fails even with an empty path, before any
    // splitting.
    assertThrows(IllegalArgumentException.class, () -> new ListenCompleteOperation(OperationSource.USER, Path.empty()));
  }
}
