package com.renlarix.gtqualityneo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;

class StartTest {
    @Test
    void startLoadsTheModWithEveryMixinOfItsPackageApplied() throws IOException, URISyntaxException {
        StandInLauncher.load();
        assertEquals(List.of(), StandInLauncher.MIXIN_ERRORS);
        Set<String> declared = new TreeSet<>();
        // The mod's own classes folder: test classes of the same package sit in another.
        Path root = Path.of(ClassLoader.getSystemResource("com/renlarix/gtqualityneo/mixin/FtbItemMatchingMixin.class").toURI()).getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                if (node.invisibleAnnotations != null && node.invisibleAnnotations.stream().anyMatch(a -> a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")))
                    declared.add(node.name.replace('/', '.'));
            }
        }
        // 25 mixin files; two of them hold two nested mixins each.
        assertEquals(25 + 2, declared.size());
        assertEquals(declared, StandInLauncher.APPLIED.values().stream().flatMap(Collection::stream).collect(Collectors.toCollection(TreeSet::new)));
        StandInLauncher.CONFIGS.forEach(config -> config.getConfig().getTargets().forEach(target -> assertTrue(StandInLauncher.APPLIED.containsKey(target), target)));
        assertTrue(StandInLauncher.REPORT.containsAll(List.of("  gtqualityneo:scanner_mv", "  gtqualityneo:powder_cell", "  gtqualityneo:scanner/request",
                "plugin called: com.renlarix.gtqualityneo.integration.jade.GTQualityJadePlugin")), String.join("\n", StandInLauncher.REPORT));
    }
}
