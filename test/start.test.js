// The start: LB_Minas enabled with its config.yml written, and disabled without Vault or without an economy.
const { test } = require('node:test')
const assert = require('node:assert')
const fs = require('node:fs')
const { startServer } = require('./harness')

test('LB_Minas starts enabled and writes its config.yml, with nothing answering the update address', async () => {
  const server = await startServer({ name: 'start' })
  await server.stop()
  const console = server.lines.join('\n')
  assert.match(console, /\[LB_Minas\] Enabling LB_Minas v/)
  assert.match(console, /Obrigado por adquirir o plugin LB_Minas/)
  assert.doesNotMatch(console, /Exception|ERROR|desatualizado/)
  assert.match(fs.readFileSync(`${server.dir}/plugins/LB_Minas/config.yml`, 'utf8'), /^Blocos:/m)
})

for (const [what, name, options] of [['without Vault', 'sem-vault', { vault: false }], ['with Vault but no economy registered', 'sem-economia', { economy: false }]]) {
  test(`${what} LB_Minas says so and is disabled`, async () => {
    const server = await startServer({ name, ...options })
    await server.stop()
    const console = server.lines.join('\n')
    assert.match(console, /\[LB_Minas\] Plugin desativado, pois não foi possivel encontrar o Vault\./)
    assert.match(console, /Disabling LB_Minas/)
    assert.ok(!fs.existsSync(`${server.dir}/plugins/LB_Minas/config.yml`))
  })
}
